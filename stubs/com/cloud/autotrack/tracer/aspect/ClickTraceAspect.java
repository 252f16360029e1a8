/* Stand-in for the auto-track SDK's click aspect under the name the ad listeners use; same as AutoTrackTracer. */
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class ClickTraceAspect {
    private static final ClickTraceAspect INSTANCE = new ClickTraceAspect();

    public static ClickTraceAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return AutoTrackTracer.aspectOf().aroundOnClick(joinPoint);
    }
}
