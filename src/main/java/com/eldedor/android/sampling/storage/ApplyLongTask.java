package com.eldedor.android.sampling.storage;

import android.content.SharedPreferences;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyLongTask extends AroundClosure {
    public ApplyLongTask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrefsStore.applyPutLong((PrefsStore)state[0], (SharedPreferences.Editor)state[1], (JoinPoint)state[2]);
        return null;
    }
}
