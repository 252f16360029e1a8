/*
 * Adapts one Baidu NativeResponse to the mediation layer's embedded-material contract. Every
 * getter reads through nativeResponse and returns null, 0 or false once destroy() has cleared it,
 * so the field doubles as the "still alive" flag. wrapMaterialView is where impression tracking
 * happens and where the Baidu and ad logos are overlaid. It keeps weak handles to both logos so
 * destroy() can detach them later without keeping the views alive.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.FeedPortraitVideoView;
import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IPlatformUniform;

import java.lang.ref.WeakReference;
import java.util.List;

class BaiduEmbeddedMaterial extends EmbeddedMaterialImpl {
    /**
     * Decoded once per class load. It is set as the tag on the video views that BaiduVideoMedia
     * creates.
     */
    private static final String viewTag = StringDecoder.decode("KgQFCBp/IQYWCQsXEQ0L");

    private String actionTitle;
    private FeedPortraitVideoView videoView;

    /**
     * Weak references let destroy() pull the logos out of their parent if they still exist,
     * without extending the lifetime of the view tree.
     */
    private WeakReference<ImageView> baiduLogoRef;
    private WeakReference<ImageView> adLogoRef;

    /**
     * Package-visible so other classes in this package can reach the response. It is set to null
     * in destroy(), and every getter checks it.
     */
    NativeResponse nativeResponse;


    BaiduEmbeddedMaterial(Context context, NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
        actionTitle = context.getString(R.string.open_connection);
    }

    @Override
    public void destroy() {
        IPlatformUniform uniform = BDPlatform.uniform;
        if (uniform != null) {
            uniform.collectNativeResourceSample(this);
        }

        if(baiduLogoRef != null) {
            ImageView logo = baiduLogoRef.get();
            if(logo != null) {
                ViewParent p = logo.getParent();
                if (p instanceof ViewGroup) ((ViewGroup)p).removeView(logo);
            }
        }
        if(adLogoRef != null) {
            ImageView logo = adLogoRef.get();
            if(logo != null) {
                ViewParent p = logo.getParent();
                if (p instanceof ViewGroup) ((ViewGroup)p).removeView(logo);
            }
        }
        if (videoView != null) {
            videoView.stop();
            videoView = null;
        }
        nativeResponse = null;
    }

    @Override
    public String getActionTitle() {
        // The title is a fixed string resource loaded in the constructor, so it is only gated on
        // the response still being alive.
        return nativeResponse == null ? null : actionTitle;
    }

    @Override
    public String getBannerUrl() {
        if (nativeResponse == null) return null;

        String url = nativeResponse.getImageUrl();

        if (TextUtils.isEmpty(url)) {
            // imageUrl为空时，从多张图片中取第一张非图标的图片，都与图标相同时用第一张
            List<String> allPicUrls = nativeResponse.getMultiPicUrls();
            if (allPicUrls != null && allPicUrls.size() > 0) {
                // Example: multiPicUrls [icon.png, a.png, b.png] with iconUrl icon.png gives
                // a.png. If every entry equals the icon, the first entry stays.
                url = allPicUrls.get(0);
                String iconUrl = nativeResponse.getIconUrl();
                for (String picUrl : allPicUrls) {
                    if (!picUrl.equals(iconUrl)) {
                        url = picUrl;
                        break;
                    }
                }
            }
        }

        return url;
    }

    @Override
    public String getBrand() {
        return nativeResponse == null ? null : nativeResponse.getBrandName();
    }

    @Override
    public String getDescription() {
        return nativeResponse == null ? null : nativeResponse.getDesc();
    }

    @Override
    public double getEcpm() {
        if (nativeResponse != null) {
            // The ECPM level arrives as a string in hundredths. For example, "250" parses to 250.0
            // and is returned as 2.5. An empty string, a null value or unparsable text yields 0.0.
            String ecpmLevel = nativeResponse.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmLevel)) {
                double ecpm;
                try {
                    ecpm = Double.parseDouble(ecpmLevel);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0.0f;
                }
                return ecpm / 100;
            }
        }
        return 0.0f;
    }

    @Override
    public String getIconUrl() {
        return nativeResponse == null ? null : nativeResponse.getIconUrl();
    }

    @Override
    public int getImageOrientation() {
        if (nativeResponse == null) return 0;

        // Returns 2 when the main picture is taller than it is wide, otherwise 1. A square
        // picture, such as 300x300, therefore counts as 1.
        if (nativeResponse.getMainPicWidth() < nativeResponse.getMainPicHeight()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public String getTitle() {
        return nativeResponse == null ? null : nativeResponse.getTitle();
    }

    @Override
    public void unRegisterView() {
        // do nothing
    }

    @Override
    public boolean registerView(Context context, View view) {
        if (nativeResponse == null) return false;
        // Replaces any click listener already on the view. Clicks are routed through
        // BaiduClickListener, which holds this material and the view.
        view.setOnClickListener(new BaiduClickListener(this, view));
        return true;
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean generateNew) {
        return null;
    }


    private class BaiduVideoMedia implements ISSPMedia {
        private FeedPortraitVideoView videoView;

        BaiduVideoMedia(Context context) {
            videoView = new FeedPortraitVideoView(context);
            videoView.setTag(viewTag);
        }

        @Override
        public View getMediaView() {
            return videoView;
        }

        @Override
        public void loadMedia() {
        }

        @Override
        public void recycle() {
        }

        @Override
        public boolean supportCut() {
            return false;
        }
    }

    /**
     * Every call records an impression and fires the exposure trackers, so calling it twice for
     * the same ad counts twice. It returns the original view unwrapped, with no tracking, once the
     * material has been destroyed.
     */
    @Override
    public View wrapMaterialView(View view, View titleView, View descriptionView, View logoHost, View brandView, View actionBar) {
        if (nativeResponse == null) return view;

        BaiduExposureTracker.track(this);
        nativeResponse.recordImpression(view);
        onSSPShown();
        BDPlatform.uniform.trackAdExpose(nativeResponse, this);

        FrameLayout container = new FrameLayout(view.getContext());
        // Only logoHost's Context is used, so logoHost must be non-null. The logos go into a new
        // row, not into logoHost itself.
        LinearLayout logoWrapper = new LinearLayout(logoHost.getContext());
        logoWrapper.setGravity(Gravity.NO_GRAVITY);

        ImageView baiduLogo = createLogoView(logoHost.getContext(), nativeResponse.getBaiduLogoUrl());
        logoWrapper.addView(baiduLogo);
        baiduLogoRef = new WeakReference<>(baiduLogo);

        ImageView adLogo = createLogoView(logoHost.getContext(), nativeResponse.getAdLogoUrl());
        logoWrapper.addView(adLogo);
        adLogoRef = new WeakReference<>(adLogo);

        FrameLayout.LayoutParams logoParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParam.gravity = Gravity.BOTTOM | Gravity.START;
        container.addView(view);
        // The container stacks the caller's view with the logo row on top, pinned to the
        // bottom-start corner and sized to its content.
        container.addView(logoWrapper, logoParam);
        return container;
    }

    private ImageView createLogoView(Context context, String url) {
        // The ImageView is built on the application context, while AQuery is given the caller's
        // context for the image load from the URL.
        ImageView logo = new ImageView(context.getApplicationContext());
        logo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new AQuery(context).id(logo).image(url);

        return logo;
    }

    @Override
    public long getDefaultExpireTime() {
        // 30 minutes expressed in milliseconds: 30 * 60 * 1000 = 1,800,000.
        return 30 * 60 * 1000L;
    }

    @Override
    public int getMaterialType() {
        return 63;
    }
}
