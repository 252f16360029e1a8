package com.daltedex.business.utils;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The around advice of the woven SharedPreferences.Editor.apply() calls: the call goes through
 * {@link SPApplyHookHelper} when it can take it, else the original apply() runs.
 */
public class SPApplyPointCut {

    private static final String TAG = "SPApplyPointCut";
    private static final SPApplyPointCut INSTANCE = new SPApplyPointCut();

    /**
     * The woven code reaches the aspect through this method; one instance serves every call.
     */
    public static SPApplyPointCut aspectOf() {
        return INSTANCE;
    }

    /** The accessor that the woven code uses to read {@link #TAG}. */
    public static String ajc$inlineAccessFieldGet$com_daltedex_business_utils_SPApplyPointCut$com_daltedex_business_utils_SPApplyPointCut$TAG() {
        return TAG;
    }

    public Object noWaitAnr(ProceedingJoinPoint joinPoint) throws Throwable {
        SPApplyHookHelper helper = SPApplyHookHelper.getInstance();
        Object target = joinPoint.getTarget();
        // A call this cannot take runs the original apply().
        if (!helper.canHook() || !helper.isTargetCLass(target)) {
            if (SPApplyHookHelper.DEBUG_LOG) {
                Log.i(TAG, "apply not hooked: " + joinPoint.getSignature());
            }
            return joinPoint.proceed();
        }
        helper.apply2Commit(target);
        // apply() returns void, so null is what the woven call expects back.
        return null;
    }
}
