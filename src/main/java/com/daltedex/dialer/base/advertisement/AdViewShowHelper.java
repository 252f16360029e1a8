/*
 * Renders fetched native ads into a host ViewGroup and reports exposures, clicks and image-load
 * results back to an AdPresenter. getInst stores the presenter, context, container, a numeric tu
 * code, the ad list and an optional IFetchAd callback. doShowAdView then picks a layout by tu:
 * either one image held to a fixed width:height ratio, or a row of up to three images. Other
 * builders cover a rounded background image, and a text banner that a Handler-posted Runnable
 * steps through the ad list. Glide load outcomes reach IFetchAd through checkIFetchAdSuccess, and
 * destroy drops the held references and cancels queued banner steps.
 */
package com.daltedex.dialer.base.advertisement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.ui.TouchPalTypeface;

import java.util.List;

public class AdViewShowHelper {


    private static final String TAG = "AdViewShowHelper";
    /**
     * Ads in display order: index 0 fills the single-image layouts and the first slot of the row,
     * indices 1 and 2 fill the other slots, and the banner walks the whole list.
     */
    private List<AD> ads;
    ViewGroup viewGroup;
    /**
     * Numeric code that selects the layout in doShowAdView; a value with no case adds nothing to
     * viewGroup.
     */
    private int tu;
    /**
     * May be null; it is told true or false once an image load settles, but only while context is
     * still set.
     */
    AdPresenter.IFetchAd iFetchAd;
    AdPresenter adPresenter;
    Context context;

    /**
     * Construction goes through getInst.
     */
    private AdViewShowHelper() {
    }

    private AdViewShowHelper(AdPresenter adPresenter,Context context,ViewGroup viewGroup, int tu, List<AD> ads, AdPresenter.IFetchAd iFetchAd) {
        this.viewGroup = viewGroup;
        this.tu = tu;
        this.ads = ads;
        this.iFetchAd = iFetchAd;
        this.adPresenter = adPresenter;
        this.context = context;
    }

    /**
     * Builds a new helper on every call, so the caller must keep this instance to call destroy or
     * removeHandler later.
     */
    public static AdViewShowHelper getInst(AdPresenter adPresenter,Context context,ViewGroup viewGroup, int tu, List<AD> ads, AdPresenter.IFetchAd iFetchAd) {
        return new AdViewShowHelper(adPresenter,context,viewGroup, tu, ads, iFetchAd);
    }

    /***
     *
     * add tu ad's view
     */
    public AdViewShowHelper doShowAdView() {

        // 103803 and 103805 share the 340:140 shape; an unmatched tu still returns this, so
        // callers can chain.
        switch (tu) {
            case 103802:
                dealNoBgRatioAdView("340:160");
                break;
            case 103803:
            case 103805:
                dealNoBgRatioAdView("340:140");
                break;
            case 103804:
                dealThreePicView();
                break;
        }
        return this;
    }

    /**
     * Fills up to three slots from the first three ads, and sets unused slots INVISIBLE rather
     * than GONE so the row keeps its spacing.
     */
    private void dealThreePicView() {
        // An empty list or a cleared context hides the container rather than showing an empty row.
        if (ads == null || ads.size() == 0 || context==null) {
            viewGroup.setVisibility(View.GONE);
            return;
        }
        // Clears any earlier row so repeated calls don't stack layouts.
        viewGroup.removeAllViews();

        // Inflated without a parent, so the root's layout params come from the addView call at the
        // end: MATCH_PARENT width, WRAP_CONTENT height.
        View ad_three_pic = LayoutInflater.from(context).inflate(R.layout.base_ad_three_pic, null);
        ImageView imageView1 = ad_three_pic.findViewById(R.id.ad_image_1);
        ImageView imageView2 = ad_three_pic.findViewById(R.id.ad_image_2);
        ImageView imageView3 = ad_three_pic.findViewById(R.id.ad_image_3);
        viewGroup.setVisibility(View.VISIBLE);

        AD ad = ads.get(0);

        // A null first ad leaves slot one blank and without a click listener, while slots two and
        // three still fill.
        if (ad != null) {
            Glide.with(BaseUtil.getAppContext()).load(ad.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView1);
            adPresenter.onNativeExposed(imageView1, ad);
            imageView1.setOnClickListener(new ThreePicFirstClickListener(this,imageView1, ad));
        }

        // Example: with one ad, slots two and three turn INVISIBLE; with three ads, all slots show
        // and each reports its own exposure.
        if (ads.size() > 1) {
            imageView2.setVisibility(View.VISIBLE);
            AD ad2 = ads.get(1);
            if (ad2 != null) {
                Glide.with(BaseUtil.getAppContext()).load(ad2.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView2);
                adPresenter.onNativeExposed(imageView2, ad2);
                imageView2.setOnClickListener(new ThreePicSecondClickListener(this,imageView2, ad2));
            }
        } else {
            imageView2.setVisibility(View.INVISIBLE);
        }
        if (ads.size() > 2) {
            imageView3.setVisibility(View.VISIBLE);
            AD ad3 = ads.get(2);
            if (ad3 != null) {
                Glide.with(BaseUtil.getAppContext()).load(ad3.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView3);
                adPresenter.onNativeExposed(imageView3, ad3);
                imageView3.setOnClickListener(new ThreePicThirdClickListener(this,imageView3, ad3));
            }
        } else {
            imageView3.setVisibility(View.INVISIBLE);
        }


        viewGroup.addView(ad_three_pic, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /*
     * 没图片 只显示文字
     */
    private void dealInappAdView() {
        // Returns without touching visibility when there is nothing to rotate.
        if (ads == null || ads.size() == 0 || context==null) {
            return;
        }
        // Removes any queued step so two rotation chains never run side by side.
        mHandler.removeCallbacks(run);
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.removeAllViews();
        // With attachToRoot true, inflate returns viewGroup itself, and triggerInappAd later finds
        // the text and root views inside it.
        View tu_ad_inapp_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tu_ad_inapp_layout, viewGroup, true);
        TextView adClose = tu_ad_inapp_view.findViewById(R.id.ad_close);
        adClose.setTypeface(TouchPalTypeface.ICON1_V6);
        adClose.setOnClickListener(new InappCloseClickListener(this));
        tu_ad_inapp_view.setVisibility(View.VISIBLE);
        // Runs the first step at once; run then reschedules itself.
        mHandler.post(run);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the helper, so
     * construction must happen on a thread that has one, normally the main thread.
     */
    Handler mHandler = new Handler();
    /**
     * One step of the banner rotation: index advances by one ad per step and lives as long as the
     * helper.
     */
    Runnable run = new Runnable() {
        int index = 0;

        @Override
        public void run() {
            // Past the last ad: asks the presenter to fetch more, hides the container and stops.
            // Example with two ads: ad 0 shows, then 10 s later ad 1 shows, then 10 s later index
            // is 2 and the banner closes.
            if (index == ads.size()) {
                adPresenter.fetchIfNeeded();
                viewGroup.setVisibility(View.GONE);
                mHandler.removeCallbacks(run);
                return;
            }
            AD ad = ads.get(index);
            // A null entry is skipped and the next step is posted with no delay.
            if (ad != null) {
                triggerInappAd(ad);
            }
            index++;
            //多个广告时间间隔
            if (ad != null) {
                mHandler.postDelayed(run, 10000);//10s
            } else {
                mHandler.post(run);//广告为空立即展示下一个
            }
        }
    };

    /**
     * * 触发轮循广告的view展现
     */
    private void triggerInappAd(AD ad) {
        // Looks up views that dealInappAdView inflated into viewGroup, so it depends on that
        // layout being present.
        TextView textView = viewGroup.findViewById(R.id.text);
        View root = viewGroup.findViewById(R.id.root);
        String desc = ad.getDesc();
        // Uses the title when the description is null or empty.
        desc = TextUtils.isEmpty(desc) ? ad.getTitle() : desc;
        textView.setText(desc);
        // Selecting the TextView lets it run a marquee, if the layout sets one.
        textView.setSelected(true);
        // Every step reports a new exposure and binds the click to the ad now shown.
        adPresenter.onNativeExposed(root, ad);
        root.setOnClickListener(new InappAdClickListener(this,root, ad));
    }

    /**
     * * background image
     */

    private void dealBgAdView() {
        // Reads the first entry before any check, so ads must be non-null and non-empty here.
        AD ad = ads.get(0);
        if (ad == null || context == null)
            return;
        viewGroup.removeAllViews();
        // With attachToRoot true, tuView is viewGroup itself, so the close icon's listener hides
        // the whole container.
        View tuView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tu_ad_image_zhuanyun_layout, viewGroup,true);
        ImageView adImage = tuView.findViewById(R.id.tv_ad);
        tuView.setVisibility(View.VISIBLE);

        Glide.with(BaseUtil.getAppContext()).load(ad.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        TLog.i("ADLOG", "onException");
                        checkIFetchAdSuccess(false, iFetchAd);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        TLog.i("ADLOG ", "onResourceReady");
                        // The tag and close icon appear only after a successful load, and only
                        // while destroy has not cleared context.
                        if (context != null) {
                            checkIFetchAdSuccess(true, iFetchAd);
                            tuView.findViewById(R.id.tv_tag).setVisibility(View.VISIBLE);
                            View icon = tuView.findViewById(R.id.ad_close_iv);
                            icon.setVisibility(View.VISIBLE);
                            icon.setOnClickListener(new BgCloseIconClickListener(tuView));
                        }
                        return false;
                    }
                })
                .transform(new CenterCrop(),new GlideRoundTransform(BaseUtil.getAppContext(),12))
                .into(adImage);
        // Exposure is reported at once, before the asynchronous load finishes.
        adPresenter.onNativeExposed(adImage, ad);
        adImage.setOnClickListener(new BgImageClickListener(this,adImage, ad));
    }

    /**
     * * no background image
     */

    private void dealNoBgRatioAdView(final String ratio) {
        TLog.i("ADLOG", "showAdWtihTu");

        // Null or empty ads becomes a null ad, which the next check turns into a failure report.
        AD ad = (ads == null || ads.isEmpty()) ? null : ads.get(0);
        TLog.e("AdUtils", tu + "ad url = " + (ad == null ? null : ad.getImageUrl()));
        final ConstraintLayout tuView;
        // A missing ad, image URL or context reports failure to IFetchAd and adds no view.
        if (ad == null || context == null || TextUtils.isEmpty(ad.getImageUrl())) {
            TLog.e("AdUtils", tu + "ads.get(0)==null || ad url =null");
            checkIFetchAdSuccess(false, iFetchAd);
            return;
        }

        // Inflated detached, then appended with addView; unlike the other builders, it keeps
        // viewGroup's earlier children.
        tuView = (ConstraintLayout) LayoutInflater.from(context).
                inflate(R.layout.tu_ad_image_item_layout, null, false);
        viewGroup.addView(tuView);
        final ImageView imageView = tuView.findViewById(R.id.tv_ad);

        //按照宽高比来展现图片
        dealImageVideShowRatio(tuView, imageView, ratio);


        Glide.with(BaseUtil.getAppContext()).load(ad.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        TLog.i("ADLOG", "onException");
                        // A failed load hides only this ad's view and reports false.
                        tuView.setVisibility(View.GONE);
                        checkIFetchAdSuccess(false, iFetchAd);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        TLog.i("ADLOG ", "onResourceReady");
                        if (context != null) {
                            // The view becomes visible and success is reported only when the image
                            // is ready and destroy has not cleared context.
                            tuView.setVisibility(View.VISIBLE);
                            checkIFetchAdSuccess(true, iFetchAd);
                            View icon = tuView.findViewById(R.id.tv_tag);
                            icon.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                })
                .transform(new CenterCrop(),new GlideRoundTransform(BaseUtil.getAppContext(),4))
                .into(imageView);
        // Exposure is skipped once destroy has cleared the presenter.
        if (null != adPresenter) {
            adPresenter.onNativeExposed(imageView, ad);
        }
        imageView.setOnClickListener(new NoBgClickListener(this,imageView,ad));
    }

    /**
     * Sets a width:height ratio such as "340:160" on imageView inside root. If the layout lets the
     * ratio drive height, a 680-pixel-wide image becomes 320 pixels tall. Null views or an empty
     * ratio leave the layout unchanged.
     */
    private void dealImageVideShowRatio(ConstraintLayout root, final ImageView imageView, String ratio) {
        if (root == null || imageView == null || TextUtils.isEmpty(ratio))
            return;

        ConstraintSet constraintSet = new ConstraintSet();
        // clone copies root's current constraints, so applyTo changes only the ratio.
        constraintSet.clone(root);
        // 设置为宽高比
        constraintSet.setDimensionRatio(imageView.getId(), ratio);
        // 应用改变
        constraintSet.applyTo(root);
    }

    /**
     * Forwards a load result to the callback passed in. It does nothing when that callback is null
     * or when destroy has cleared context, so late Glide callbacks stay silent.
     */
    final void checkIFetchAdSuccess(boolean isSuccess, AdPresenter.IFetchAd iFetchAd) {
        TLog.i("ADLOG", "checkIFetchAdSuccess");
        if (iFetchAd == null || context == null) {
            return;
        }
        TLog.i("ADLOG", "!= null");
        iFetchAd.isSuccess(isSuccess);
    }

    /**
     * Nulls the held references so pending Glide callbacks see no context and skip their UI work,
     * then removes any queued banner step.
     */
    public void destroy() {
        if (context != null) {
            context = null;
        }
        if (viewGroup != null) {
            viewGroup = null;
        }
        if (iFetchAd != null) {
            iFetchAd = null;
        }
        if (adPresenter != null) {
            adPresenter = null;
        }
        mHandler.removeCallbacks(run);
    }

    /**
     * Stops the banner rotation but keeps every reference, so the helper stays usable.
     */
    public void removeHandler() {
        mHandler.removeCallbacks(run);
    }
}
