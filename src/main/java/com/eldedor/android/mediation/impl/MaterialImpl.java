package com.eldedor.android.mediation.impl;

import java.util.Map;

/**
 * One filled ad of a platform. The adapter reports the ad's events here (click, close, shown...);
 * they go on to the material core that the host holds.
 */
public abstract class MaterialImpl {

    /** Receives the events of the ad. */
    public interface EventListener {
        void onClick();

        void onClose();

        void onShown();

        void onRewarded(int amount, String type);

        void onDismiss();

        void onVideoComplete();
    }

    private int space;
    private String placement;
    private String searchId;
    private EventListener eventListener;

    /**
     * Package-private, so only classes of this package can set these values.
     */
    void attach(int space, String placement, String searchId) {
        this.space = space;
        this.placement = placement;
        this.searchId = searchId;
    }

    /**
     * Holds one listener only; a second call replaces the first. MaterialCore sets it in its
     * constructor.
     */
    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    EventListener getEventListener() {
        return eventListener;
    }

    public abstract void destroy();

    public abstract int getMaterialType();

    /**
     * 0 when the platform gives no price.
     */
    public double getEcpm() {
        return 0;
    }

    public String getLineItemId() {
        return null;
    }

    /** Extra values for the platform's reports about this ad. */
    public void setSSPExtras(Map<String, Object> extras) {
    }

    public String getSearchId() {
        return searchId;
    }

    public int getMaterialSpace() {
        return space;
    }

    public String getPlacement() {
        return placement;
    }

    /**
     * Events that arrive while no listener is set are dropped, not kept.
     */
    public void onClick() {
        if (eventListener != null) {
            eventListener.onClick();
        }
    }

    public void onClose() {
        if (eventListener != null) {
            eventListener.onClose();
        }
    }

    /**
     * Ends at MaterialCore.onShown, which counts the show only once.
     */
    public void onSSPShown() {
        if (eventListener != null) {
            eventListener.onShown();
        }
    }

    /** The ad is counted as seen as soon as it fills (the space's showOnFill setting). */
    public void onFilledForCallToAction() {
    }

    /** True for an ad whose click opens a landing page in the app. */
    public boolean isInteractionMaterial() {
        return false;
    }
}
