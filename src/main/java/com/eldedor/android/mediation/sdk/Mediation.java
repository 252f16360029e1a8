/*
 * Implements the mediation entry point. Setup, install toasts, the native video setting and auto
 * cache are delegated to the MediationManager singleton, while the personalization choice is kept
 * in this object. It builds simple host views for embedded materials on
 * MediationManager.sHostContext. A host's own layout is registered by handing its root and child
 * views to the platform's embedded material, which returns the view to show. Debug mode, the
 * remote views provider and most test configuration calls are accepted and ignored.
 */
package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.api.IInstallToastListener;
import com.eldedor.android.mediation.api.IMaterialImageView;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.api.IMaterialViewStyle;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IRemoteViewsProvider;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.api.IShimmerParam;
import com.eldedor.android.mediation.api.ITestMediationConfig;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.api.ImageBitmapChangeListener;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.TestAutoCacheConfig;
import com.eldedor.android.mediation.core.MaterialCore;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.util.List;

/** Entry of the mediation engine: starts the manager and builds the views that show embedded materials. */
public class Mediation implements IMediation {
    /**
     * Kept only in this object; nothing here passes the choice on to the manager or the platforms.
     */
    private int personalized = -1;

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setRemoteViewsProvider(IRemoteViewsProvider provider) {
    }

    @Override
    public void showInstallToast(Context context, IInstallToastListener listener) {
        // Asks the manager for a platform that can show install toasts. Without one, the listener
        // gets error 0, and a null listener means the failure goes unreported.
        IInstallToastHelper helper = MediationManager.getInstance().findInstallToastHelper();
        if (helper != null) {
            helper.showInstallToast(context, listener);
        } else if (listener != null) {
            listener.onError(0, "no platform shows install toasts");
        }
    }

    @Override
    public IMediationManager getMediationManager() {
        return MediationManager.getInstance();
    }

    @Override
    public void initMediationManager(Context context, IMediationDataCollector collector, IUtility utility) {
        MediationManager.getInstance().init(context, collector, utility);
    }

    @Override
    public IMaterialMediaView createMaterialMediaView() {
        // Each call makes a new view, built on the host context held by the manager rather than on
        // an activity.
        return new MediaView(MediationManager.sHostContext);
    }

    @Override
    public IMaterialView createMaterialView(IMaterialViewStyle style) {
        // The style is ignored, so every material view has the same layout: a title above the
        // media.
        return new MaterialView(MediationManager.sHostContext);
    }

    @Override
    public IMaterialImageView createMaterialImageView() {
        return new MaterialImageView(MediationManager.sHostContext);
    }

    /** Lets the platform report the exposure and clicks of the host's view; returns the view to show. */
    @Override
    public View registerCustomMaterialView(ICustomMaterialView view, IEmbeddedMaterial material) {
        View root = view.getRootView();
        // Only a MaterialCore whose platform ad is an EmbeddedMaterialImpl can take the view. Any
        // other material, null included, makes the method return the root unregistered.
        EmbeddedMaterialImpl impl = material instanceof MaterialCore
                && ((MaterialCore) material).getImpl() instanceof EmbeddedMaterialImpl
                ? (EmbeddedMaterialImpl) ((MaterialCore) material).getImpl() : null;
        if (impl == null) {
            return root;
        }
        // The root is registered with its own context before it is wrapped.
        impl.registerView(root.getContext(), root);
        // The host's title, description, call-to-action, icon and banner views are passed along
        // with the root, and the result of wrapMaterialView is what the method returns.
        return impl.wrapMaterialView(root, view.getTitleView(), view.getDescriptionView(), view.getCTAView(),
                view.getIconView(), view.getBannerView());
    }

    /** The ratio only shapes the host's banner, which the host's layout already sizes. */
    @Override
    public View registerCustomMaterialView(ICustomMaterialView view, IEmbeddedMaterial material, float widthHeightRatio) {
        return registerCustomMaterialView(view, material);
    }

    @Override
    public ITestMediationConfig getTestMediationConfig() {
        // A new object is returned on each call. Only enableAutoCache has an effect; every other
        // setting is dropped.
        return new ITestMediationConfig() {
            @Override
            public void addGroup(int spaceId, String[] sources, double[] confidence, int success, boolean enable, boolean fullLoadAll, boolean sequential) {
            }

            @Override
            public void addGroup(int spaceId, String[] sources, double[] confidence, int success, boolean enable, int timeoutInSeconds, boolean sequential) {
            }

            @Override
            public void supportMultiClickRegion() {
            }

            @Override
            public void supportMultiClickRegion(List<MaterialViewElement> elements) {
            }

            @Override
            public void setSerialLoad(int spaceId, boolean serial) {
            }

            @Override
            public void setDefaultPlacement(String spaceTag, String extraInfo) {
            }

            @Override
            public void skipConfigUpdating(boolean skip) {
            }

            @Override
            public void enableHeadBidding(boolean enable) {
            }

            @Override
            public void enableAutoCache(int spaceId, boolean enable) {
                if (enable) {
                    MediationManager.getInstance().startAutoCache(spaceId);
                } else {
                    MediationManager.getInstance().stopAutoCache(spaceId);
                }
            }

            @Override
            public void setAutoCacheConfig(int spaceId, TestAutoCacheConfig config) {
            }

            @Override
            public void enableImagePreload(int spaceId, boolean enable) {
            }
        };
    }

    @Override
    public void allowPersonalizedMaterial(boolean allow) {
        personalized = allow ? 1 : 0;
    }

    /** 1 allowed, 0 refused, -1 not chosen yet. */
    @Override
    public int allowPersonalizedMaterial() {
        return personalized;
    }

    @Override
    public void allowNativeVideo(boolean allow) {
        // MediaView reads this flag back and asks for media style 0 whenever native video is not
        // allowed.
        MediationManager.getInstance().setNativeVideoAllowed(allow);
    }

    /** Shows the media of an embedded material, or its banner image when it has none. */
    private static class MediaView implements IMaterialMediaView {
        private final FrameLayout view;
        /**
         * This is only the requested style. setEmbeddedMaterial uses 0 instead whenever the
         * manager disallows native video.
         */
        private int mediaStyle;
        private int fitType;
        private ISSPMedia media;

        MediaView(Context context) {
            view = new FrameLayout(context);
        }

        @Override
        public void setMediaStyle(int style) {
            mediaStyle = style;
        }

        @Override
        public void setEmbeddedMaterial(IEmbeddedMaterial material) {
            // The previous media and child views are cleared first, so a reused view never shows
            // two materials.
            recycle();
            // For example, with native video off, a requested style of 2 becomes 0 before getMedia
            // is called.
            int style = MediationManager.getInstance().isNativeVideoAllowed() ? mediaStyle : 0;
            media = material.getMedia(view.getContext(), style);
            View content = media != null ? media.getMediaView() : null;
            // A material without media, or whose media has no view, falls back to its banner URL
            // loaded into an image with Glide.
            if (content != null) {
                // The media fills the width and takes its height from its content. loadMedia runs
                // only after the media view is in the frame.
                view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                media.loadMedia();
            } else {
                ImageView image = new ImageView(view.getContext());
                image.setAdjustViewBounds(true);
                // fitType 1 gives FIT_CENTER; any other value, including the default 0, gives
                // CENTER_CROP.
                image.setScaleType(fitType == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                view.addView(image);
                Glide.with(view.getContext()).load(material.getBannerUrl()).into(image);
            }
        }

        @Override
        public View getAdChoiceView() {
            return null;
        }

        @Override
        public ImageView getPangolinView() {
            return null;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void recycle() {
            // media is nulled after recycling, so a second recycle call does not recycle it again.
            if (media != null) {
                media.recycle();
                media = null;
            }
            // Removes the media view or the fallback image, leaving the frame empty for the next
            // material.
            view.removeAllViews();
        }

        @Override
        public void setCorners(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        }

        /** 1 fits the whole image in; otherwise it fills the view. */
        @Override
        public void setFitType(int type) {
            // The value takes effect only at the next setEmbeddedMaterial, because that is where
            // the image's scale type is set.
            fitType = type;
        }
    }

    /** Title above the media of an embedded material. */
    private static class MaterialView implements IMaterialView {
        private final LinearLayout view;
        private final TextView title;
        private final MediaView media;

        /**
         * A vertical layout with the title first, followed by the frame of this view's own
         * MediaView.
         */
        MaterialView(Context context) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            media = new MediaView(context);
            view.addView(title);
            view.addView(media.getView());
        }

        @Override
        public boolean setMaterial(IEmbeddedMaterial material, String tag) {
            // A null material leaves the old title and media in place and returns false.
            if (material == null) {
                return false;
            }
            title.setText(material.getTitle());
            // The inner MediaView keeps its default media style 0, because nothing in this class
            // sets it.
            media.setEmbeddedMaterial(material);
            return true;
        }

        @Override
        public void setMaterialViewStyle(IMaterialViewStyle style) {
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setRootViewCached(boolean cached) {
        }

        @Override
        public void setShimmerParam(IShimmerParam param) {
        }
    }

    private static class MaterialImageView implements IMaterialImageView {
        private final ImageView view;

        MaterialImageView(Context context) {
            view = new ImageView(context);
        }

        @Override
        public void setCorners(float radius) {
        }

        @Override
        public void setCorners(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        }

        @Override
        public ImageView getView() {
            return view;
        }

        @Override
        public Bitmap getImageBitmap() {
            // Only a BitmapDrawable yields a bitmap; an empty view or any other drawable gives
            // null.
            Drawable drawable = view.getDrawable();
            return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        }

        @Override
        public void setImageBitmapChangeListener(ImageBitmapChangeListener listener) {
        }

        @Override
        public void stopLoading() {
            // Cancels any Glide load aimed at this view and clears what Glide put in it.
            Glide.with(view.getContext()).clear(view);
        }
    }
}
