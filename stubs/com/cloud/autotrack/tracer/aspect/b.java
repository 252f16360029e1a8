/* Stand-in for the auto-track SDK's click aspect under its obfuscated name: a() is aspectOf(), a(pjp) the around advice of AutoTrackTracer. */
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public Object a(ProceedingJoinPoint joinPoint) {
        return AutoTrackTracer.aspectOf().aroundOnClick(joinPoint);
    }
}
