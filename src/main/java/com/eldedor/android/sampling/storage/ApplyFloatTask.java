package com.eldedor.android.sampling.storage;

import android.content.SharedPreferences;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyFloatTask extends AroundClosure {
    public ApplyFloatTask(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrefsStore.applyPutFloat((PrefsStore)state[0], (SharedPreferences.Editor)state[1], (JoinPoint)state[2]);
        return null;
    }
}
