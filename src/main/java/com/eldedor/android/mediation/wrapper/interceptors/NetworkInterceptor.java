package com.eldedor.android.mediation.wrapper.interceptors;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.wrapper.Interceptor;
import com.eldedor.android.mediation.wrapper.MediationWrapper;

import kotlin.TypeCastException;

public final class NetworkInterceptor implements Interceptor {
    /**
     * No Op
     */
    @Override
    public void opportunity() {

    }

    /**
     * An impression is allowed only while a network is available.
     */
    @Override
    public String canImpression() {
        return isNetworkAvailable() ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * No Op
     */
    @Override
    public void impression() {

    }

    @SuppressLint("MissingPermission")
    private final boolean isNetworkAvailable() {
        ConnectivityManager cm;
        try {
            Object systemService = MediationWrapper.INSTANCE.getContext().getApplicationContext().getSystemService(StringDecoder.decode(""));
            if (systemService == null) {
                throw new TypeCastException(StringDecoder.decode(""));
            }

            cm = (ConnectivityManager) systemService;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        try {
            return cm.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
