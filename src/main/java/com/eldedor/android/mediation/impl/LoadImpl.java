package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * One platform request for one placement of a mediation space. The platform adapter reports its
 * fills and failures here; they reach the loader that owns this request on {@link #getLooper()}.
 */
public abstract class LoadImpl {

    /** Where the results of the requests go: the loader of the space. */
    public interface Listener {
        void onLoadSucceed(MaterialImpl impl);

        void onLoadFailed(int code, String message);

        void onEcpmUpdated(double ecpm);

        void onEcpmUpdateFailed();

        void recordErrorCode(String key, int code);
    }

    public String mPlacement;
    public int mMediationSpace;
    public String[] mMergedLineItemIds;
    public String mSearchId;
    public Map<String, Object> mSSPExtras;
    public JSONObject mExtraGroupInfo;
    public int mAdLoadSeq;
    public String mPrimeRit;

    private final IMaterialLoaderType loaderType;
    private Listener listener;

    /**
     * No listener is set here. Until setListener is called, results and error codes are dropped.
     */
    public LoadImpl(int space, String placement, IMaterialLoaderType loaderType) {
        this.mMediationSpace = space;
        this.mPlacement = placement;
        this.loaderType = loaderType;
    }

    public abstract int getSSPId();

    public abstract long getMaxTimeOutTime();

    public abstract void onTimeOut();

    public abstract boolean supportTimeOut();

    /** Asks the platform for up to count materials; the answer comes through the on* callbacks. */
    public abstract void requestMediation(Context context, int count);

    public boolean supportEcpmUpdate() {
        return false;
    }

    /**
     * The main looper by default. An override that returns null runs callbacks on the calling
     * thread.
     */
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    public IMaterialLoaderType getLoaderType() {
        return loaderType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSearchId(String searchId) {
        mSearchId = searchId;
    }

    public void setMergedLineItemIds(String[] ids) {
        mMergedLineItemIds = ids;
    }

    public void onLoadSucceed(final MaterialImpl impl) {
        // Attach comes before dispatch, so the material carries the space, the placement and the
        // search id current at fill time.
        impl.attach(mMediationSpace, mPlacement, mSearchId);
        dispatch(() -> listener.onLoadSucceed(impl));
    }

    /** A platform that fills several materials at once. */
    public void onLoadSucceed(List<? extends MaterialImpl> impls) {
        // Each material is attached and dispatched on its own, in list order; an empty list
        // reports nothing.
        for (MaterialImpl impl : impls) {
            onLoadSucceed(impl);
        }
    }

    public void onLoadFailed(int code) {
        // No message is given, so the listener gets null.
        onLoadFailed(code, null);
    }

    public void onLoadFailed(String message) {
        // No code is given, so the listener gets 0.
        onLoadFailed(0, message);
    }

    public void onLoadFailed(final int code, final String message) {
        dispatch(() -> listener.onLoadFailed(code, message));
    }

    public void onEcpmUpdated(final double ecpm) {
        dispatch(() -> listener.onEcpmUpdated(ecpm));
    }

    public void onEcpmUpdateFailed() {
        dispatch(() -> listener.onEcpmUpdateFailed());
    }

    public void recordErrorCode(String key, int code) {
        // Unlike the other reports, this runs at once on the caller's thread, not on the looper.
        if (listener != null) {
            listener.recordErrorCode(key, code);
        }
    }

    private void dispatch(Runnable callback) {
        if (listener == null) {
            return;
        }
        Looper looper = getLooper();
        // When already on the target looper, or with none, the callback runs at once, inside the
        // caller's call.
        if (looper == null || looper == Looper.myLooper()) {
            callback.run();
        } else {
            // Posts to one looper run in post order, so fills and failures arrive in the order
            // they were reported.
            new Handler(looper).post(callback);
        }
    }
}
