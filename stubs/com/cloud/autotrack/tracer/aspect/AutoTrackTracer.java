/*
 * Stand-in for the auto-track SDK's click aspect. The woven onClick methods hand it the join point
 * of the click; it records the click with the local tracker and then proceeds, so the original
 * click body runs. The code calls it in several forms (aspectOf()/getInstance(), then
 * aroundOnClick/traceClick/execute/track/aroundClick); they all do the same.
 */
package com.cloud.autotrack.tracer.aspect;

import android.content.res.Resources;
import android.view.View;

import com.cloud.autotrack.tracer.AutotrackTracer;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.HashMap;
import java.util.Map;

public class AutoTrackTracer {
    private static final AutoTrackTracer INSTANCE = new AutoTrackTracer();

    public static AutoTrackTracer aspectOf() {
        return INSTANCE;
    }

    public static AutoTrackTracer getInstance() {
        return INSTANCE;
    }

    /** Records the click, then runs the click body and returns its result. */
    public Object aroundOnClick(ProceedingJoinPoint joinPoint) {
        recordClick(joinPoint);
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    public Object traceClick(ProceedingJoinPoint joinPoint) {
        return aroundOnClick(joinPoint);
    }

    public Object execute(ProceedingJoinPoint joinPoint) {
        return aroundOnClick(joinPoint);
    }

    public Object track(ProceedingJoinPoint joinPoint) {
        return aroundOnClick(joinPoint);
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return aroundOnClick(joinPoint);
    }

    private static void recordClick(ProceedingJoinPoint joinPoint) {
        Map<String, String> values = new HashMap<>();
        Object target = joinPoint.getTarget();
        if (target != null) {
            values.put("target", target.getClass().getName());
        }
        Object[] args = joinPoint.getArgs();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof View) {
                    values.put("view", viewName((View) arg));
                    break;
                }
            }
        }
        AutotrackTracer.getInstance().record("click", values);
    }

    private static String viewName(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // an id made in code has no name
            }
        }
        return view.getClass().getSimpleName();
    }
}
