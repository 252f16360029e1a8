/*
 * Wraps one filled platform ad, a MaterialImpl, behind the host-facing interfaces for native,
 * popup, rewarded and banner ads. The constructor installs an event listener on the impl, so
 * platform clicks, closes, exposures, rewards, dismissals and video completions reach whichever
 * host listener is set at that moment; events arriving while a listener is null are dropped. The
 * shown, destroyed and fill-time state lives here: only the first exposure is recorded, destroy
 * makes the show calls fail and marks the ad expired, and the fill time bounds how long the ad
 * stays usable.
 */
package com.eldedor.android.mediation.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IIncentiveVideoListener;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.eldedor.android.mediation.sdk.LoaderConfig;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The material that the host holds: it wraps the platform's filled ad, answers the host's calls
 * for the kind of ad it is, and passes the ad's events on to the host's listeners.
 */
public abstract class MaterialCore implements IEmbeddedMaterial, IPopupMaterial, IIncentiveMaterial, IStripMaterial {

    /**
     * These public fields are written by whoever builds the core; this class only reads ecpm and
     * extras.
     */
    public String uniqueId;
    public int space;
    public IPlatform platform;
    public String loaderTag;
    public String unitId;
    public String className;
    public Map<String, Object> extras;
    public double ecpm;

    protected final LoaderConfig config;
    protected final MaterialImpl impl;
    protected final MediationManager.Source sourceInfo;
    private final long requestTime;
    /**
     * Taken when the core is constructed, so expiry runs from wrapping time, not from requestTime.
     */
    private final long fillTime = System.currentTimeMillis();

    private String searchId;
    private String mergedLineItemIds;
    private int platformIndex;
    private JSONObject materialConfig;
    private boolean canShow;
    private boolean shown;
    private boolean destroyed;

    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;
    private OnMaterialShownListener shownListener;
    private IIncentiveMaterialListener incentiveListener;
    private IIncentiveVideoListener videoListener;

    protected MaterialCore(LoaderConfig config, MaterialImpl impl, MediationManager.Source sourceInfo, long requestTime) {
        this.config = config;
        this.impl = impl;
        this.sourceInfo = sourceInfo;
        this.requestTime = requestTime;
        // Registered in the constructor, replacing any listener the impl already had; each
        // callback null-checks the host listener at the moment of the event.
        impl.setEventListener(new MaterialImpl.EventListener() {
            @Override
            public void onClick() {
                if (clickListener != null) {
                    clickListener.onMaterialClick();
                }
            }

            @Override
            public void onClose() {
                // The manager hears of every close before the host listener does, for popup and
                // non-popup ads alike.
                MediationManager.getInstance().onPopupClosed(MaterialCore.this);
                if (closeListener != null) {
                    closeListener.onMaterialClose();
                }
            }

            @Override
            public void onShown() {
                // Routed through onShown so platform exposures and host calls share the once-only
                // guard.
                MaterialCore.this.onShown();
            }

            @Override
            public void onRewarded(int amount, String type) {
                if (incentiveListener != null) {
                    incentiveListener.onRewarded(amount, type);
                }
            }

            @Override
            public void onDismiss() {
                if (incentiveListener != null) {
                    incentiveListener.onDismissed();
                }
            }

            @Override
            public void onVideoComplete() {
                if (videoListener != null) {
                    videoListener.onVideoComplete();
                }
            }
        });
    }

    public long getRequestTime() {
        return requestTime;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setMergedLineItemIds(String ids) {
        this.mergedLineItemIds = ids;
    }

    public void setPlatformIndex(int index) {
        this.platformIndex = index;
    }

    public void setMaterialConfig(JSONObject config) {
        this.materialConfig = config;
    }

    /** Filled while the ad may be shown at once (screen on, app in front). */
    public void markCanShow() {
        canShow = true;
    }

    @Override
    public boolean isExpired() {
        // A destroyed ad counts as expired whatever its age.
        if (destroyed) {
            return true;
        }
        // Native ads use their own lifetime, one hour by default in EmbeddedMaterialImpl; every
        // other kind uses the manager-wide lifetime.
        long lifetime = impl instanceof EmbeddedMaterialImpl
                ? ((EmbeddedMaterialImpl) impl).getDefaultExpireTime()
                : MediationManager.getInstance().getMaterialLifetime();
        // Strictly greater: with a 3,600,000 ms lifetime, an ad filled at t is still valid at
        // exactly t+3,600,000 and expires one millisecond later.
        return System.currentTimeMillis() - fillTime > lifetime;
    }

    @Override
    public int getMaterialType() {
        return impl.getMaterialType();
    }

    @Override
    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void setOnMaterialShownListener(OnMaterialShownListener listener) {
        shownListener = listener;
    }

    @Override
    public void setIncentiveMaterialListener(IIncentiveMaterialListener listener) {
        incentiveListener = listener;
    }

    @Override
    public void setIncentiveVideoListener(IIncentiveVideoListener listener) {
        videoListener = listener;
    }

    /** The ad was seen: by the platform's exposure report or the host's word, counted once. */
    @Override
    public void onShown() {
        // Later calls return here, so MediationManager.recordShown and the host listener each see
        // one event per material.
        if (shown) {
            return;
        }
        shown = true;
        MediationManager.getInstance().recordShown(this);
        if (shownListener != null) {
            shownListener.onMaterialShown();
        }
    }

    @Override
    public void destroy() {
        // The flag makes impl.destroy run once however often destroy is called.
        if (!destroyed) {
            destroyed = true;
            impl.destroy();
        }
    }

    @Override
    public boolean show() {
        // Only a rewarded impl that is not destroyed reaches the platform's show; any other case
        // returns false, using the static host context.
        return impl instanceof IncentiveMaterialImpl && !destroyed
                && ((IncentiveMaterialImpl) impl).show(MediationManager.sHostContext);
    }

    /** Shows an interstitial; a full-screen video filling a popup space plays as the popup. */
    @Override
    public boolean showAsPopup() {
        // Only interstitial and rewarded impls can show as a popup; a destroyed core or any other
        // impl type returns false before the manager is told.
        if (destroyed || !(impl instanceof PopupMaterialImpl || impl instanceof IncentiveMaterialImpl)) {
            return false;
        }
        // The manager is told before the platform call, whether or not that show then succeeds.
        MediationManager.getInstance().onPopupShowing(this);
        return impl instanceof PopupMaterialImpl ? ((PopupMaterialImpl) impl).showAsPopup()
                : ((IncentiveMaterialImpl) impl).show(MediationManager.sHostContext);
    }

    private EmbeddedMaterialImpl embedded() {
        // Returns null for non-native impls, which makes the native getters below answer null.
        return impl instanceof EmbeddedMaterialImpl ? (EmbeddedMaterialImpl) impl : null;
    }

    public MaterialImpl getImpl() {
        return impl;
    }

    @Override
    public String getTitle() {
        return embedded() != null ? embedded().getTitle() : null;
    }

    @Override
    public String getDescription() {
        return embedded() != null ? embedded().getDescription() : null;
    }

    @Override
    public String getActionTitle() {
        return embedded() != null ? embedded().getActionTitle() : null;
    }

    @Override
    public String getBannerUrl() {
        return embedded() != null ? embedded().getBannerUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return embedded() != null ? embedded().getIconUrl() : null;
    }

    @Override
    public boolean hasIcon() {
        // TextUtils.isEmpty is true for both null and "", so non-native ads and blank URLs report
        // no icon.
        return !TextUtils.isEmpty(getIconUrl());
    }

    @Override
    public void loadIcon(ImageView view) {
        // Glide fetches the icon URL asynchronously into the view, using the view's own context.
        Glide.with(view.getContext()).load(getIconUrl()).into(view);
    }

    @Override
    public ISSPMedia getMedia(Context context, int mediaStyle) {
        // Any nonzero style means autoplay: mediaStyle 2 gives autoPlay true, and 0 gives false.
        return embedded() != null ? embedded().getMedia(context, mediaStyle != 0) : null;
    }

    @Override
    public Map<String, Object> getExtraMap() {
        // Returns the public extras field itself, which stays null until the builder assigns it.
        return extras;
    }
}
