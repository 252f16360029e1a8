/*
 * Combines a popup's interceptors into one, kept in the order they were added. opportunity and
 * impression are passed to each interceptor, while canImpression asks them in turn and returns the
 * first refusal reason. With no interceptors it returns success.
 */
package com.eldedor.android.mediation.wrapper.interceptors;

import com.eldedor.android.mediation.wrapper.Interceptor;

import java.util.ArrayList;
import java.util.List;

/** All interceptors of a popup as one: it may show when every one allows it. */
public class CompositeInterceptor implements Interceptor {
    private final List<Interceptor> interceptors = new ArrayList<>();

    public void add(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void remove(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public void addAll(List<? extends Interceptor> list) {
        interceptors.addAll(list);
    }

    @Override
    public void opportunity() {
        for (Interceptor interceptor : interceptors) {
            interceptor.opportunity();
        }
    }

    /** The reason of the first interceptor that refuses, or success. */
    @Override
    public String canImpression() {
        // Stops at the first refusal, so later interceptors are not asked; a null reason does not
        // equal success, so it counts as a refusal and is returned as is.
        for (Interceptor interceptor : interceptors) {
            String reason = interceptor.canImpression();
            if (!CHECK_SHOW_STATUS_SUCCESS.equals(reason)) {
                return reason;
            }
        }
        return CHECK_SHOW_STATUS_SUCCESS;
    }

    @Override
    public void impression() {
        for (Interceptor interceptor : interceptors) {
            interceptor.impression();
        }
    }
}
