package com.eldedor.android.mediation.impl.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IPlatformUniform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TTFeedMaterialImpl extends EmbeddedMaterialImpl {

    TTFeedAd feedAd;
    private List<WeakReference<View>> clickViews = new ArrayList<>();
    private WeakReference<Context> contextRef;

    public TTFeedMaterialImpl(TTFeedAd feedAd, Context context)
    {
        this.feedAd = feedAd;
        this.contextRef = new WeakReference<Context>(context);

        feedAd.setActivityForDownloadApp(TTPlatform.platformUniform.getActivityContext());
        feedAd.setDownloadListener(new DownloadListenerAdapter(this));
    }

    @Override
    public String getTitle() {
        return this.feedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return this.feedAd.getDescription();
    }

    @Override
    public int getImageOrientation() {
        if(this.feedAd.getImageMode() == 16
                || this.feedAd.getImageMode() == 15){
            return 2;
        }
        return 1;
    }

    @Override
    public String getActionTitle() {
        Context context = this.contextRef.get();
        if(context == null){
            return null;
        }

        switch (feedAd.getInteractionType())
        {
            case 5:
                return context.getString(R.string.call);
            case 4:
                return context.getString(R.string.install);

            case 3:
                return context.getString(R.string.open_in_app);

            case 2:
                return context.getString(R.string.open_connection);

            default:
                return null;
        }
    }

    @Override
    public String getIconUrl() {
        return this.feedAd.getIcon() != null ? this.feedAd.getIcon().getImageUrl() : null;
    }

    @Override
    public float getHeightWidthRatio() {
        switch (this.feedAd.getImageMode())
        {
            case 2:
                return 0.65789473F;
            case 3:
                return 0.56179774F;
            case 4:
                return 0.21929824F;
            case 5:
                return 0.5625F;
            default:
                return super.getHeightWidthRatio();
        }
    }

    @Override
    public String getBannerUrl() {
        List<TTImage> images = this.feedAd.getImageList();
        return images != null && images.size() > 0 ? images.get(0).getImageUrl() : null;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean firstBuild)
    {
        List<TTImage> images = this.feedAd.getImageList();
        View adView = this.feedAd.getAdView();
        if(adView != null && firstBuild){
            return new SingleViewMedia(adView);
        }else if(images != null && images.size() == 3){
            return new ImageListMedia(images);
        }else{
            return super.getMedia(context, firstBuild);
        }
    }

    @Override
    public boolean registerView(Context context, View v) {
        this.clickViews.add(new WeakReference<View>(v));
        return true;
    }

    @Override
    public void unRegisterView() {
        for(WeakReference<View> clickView : this.clickViews){
            if(clickView != null){
                clickView.clear();
            }
        }
        this.clickViews.clear();
    }

    @Override
    public void setUpExtraLogo(ImageView view) {
        view.setImageBitmap(this.feedAd.getAdLogo());
    }

    @Override
    public View wrapMaterialView(View entireView, View titleView, View descView, View actionView, View iconView, View logoView)
    {
        List<View> views = new ArrayList<>();
        for(WeakReference<View> clickView : this.clickViews){
            if(clickView != null && clickView.get() != null){
                views.add(clickView.get());
            }
        }

        List<View> creativeViews = new ArrayList<>(views);

        this.feedAd.registerViewForInteraction((ViewGroup) entireView, views, creativeViews, new FeedAdInteractionListener(this));

        return entireView;
    }

    @Override
    public int getMaterialType() {
        return 41;
    }

    @Override
    public int getMediaType() {
        return null != this.feedAd.getAdView() ? 1 : 0;
    }

    @Override
    public void destroy() {
        IPlatformUniform uniform = TTPlatform.platformUniform;
        if(uniform != null)
        {
            uniform.collectNativeResourceSample(this);
        }
        if(this.contextRef.get() != null){
            this.contextRef.clear();
        }
        this.setAppDownloadListener(null);
    }


    private class ImageListMedia implements ISSPMedia {

        private LinearLayout mediaLayout;
        private List<TTImage> imageList;
        private List<ImageView> imageViews = new ArrayList<>();
        private List<RequestManager> glideManagers = new ArrayList<>();

        ImageListMedia(List<TTImage> imageList){
            this.imageList = imageList;
        }

        @Override
        public View getMediaView() {
            if(this.mediaLayout == null){
                Context context = TTPlatform.appContext;
                this.mediaLayout = new LinearLayout(context);
                this.mediaLayout.setOrientation(LinearLayout.HORIZONTAL);

                int num = Math.min(this.imageList.size(), 3);

                for(int i=0; i<num; i++){
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = 1.0F;
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    this.imageViews.add(imageView);
                    this.mediaLayout.addView(imageView);
                }
            }

            return this.mediaLayout;
        }

        @Override
        public void loadMedia() {
            for(int i=0; i<Math.min(this.imageList.size(), 3); i++){
                String url = this.imageList.get(i).getImageUrl();
                ImageView view = this.imageViews.get(i);
                RequestManager rm = Glide.with(TTPlatform.appContext);
                this.glideManagers.add(rm);
                rm.load(url).into(view);
            }
        }

        @Override
        public void recycle() {
            if(this.mediaLayout != null){
                this.mediaLayout.removeAllViews();
            }
            for(ImageView imageView : this.imageViews){
                Glide.with(TTPlatform.appContext).clear(imageView);
            }
            this.imageViews.clear();

            this.glideManagers.clear();
        }

        @Override
        public boolean supportCut() {
            return true;
        }
    }

    private class SingleViewMedia implements ISSPMedia{

        private View adView;

        SingleViewMedia(View adView)
        {
            this.adView = adView;
        }

        @Override
        public View getMediaView() {
            return adView;
        }

        @Override
        public void loadMedia() {
            // ignored
        }

        @Override
        public void recycle() {
            // ignored
        }

        @Override
        public boolean supportCut() {
            return false;
        }
    }
}
