/*
 * A lazily loaded page for one city that shows the city name as a row of single-character tiles
 * and two piece counts, and lets the user unlock the next city. newInstance packs the position and
 * city name into the arguments, which loadData reads back. initWidget binds the views and starts
 * the background load, and loadData then fills those views, so it must run after initWidget.
 * Unlocking happens either directly or, when ads are enabled, after a reward ad closes. onDestroy
 * releases the ad presenter and the pending Glide background request.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.manager.CityChangeManager;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance, which writes them, and loadData, which reads them.
     */
    private static final String KEY_CURRENT_POSITION = "CURRENT_POSITION";
    private static final String KEY_CITY_NAME = "CITY_NAME";

    /**
     * Page index, read from the arguments and used as the offset in 10 - mPosition when the
     * all-pieces text is built.
     */
    private int mPosition;
    private String mCityName;
    private LinearLayout mCityNameContainer;
    private TextView mTvCityPiece;
    private TextView mTvAllPiece;
    private ImageView mIvUnlockNext;
    private ImageView mIvGiftBox;
    private RewardAdPresenter rewardAdPresenter;
    /**
     * Kept so onDestroy can cancel the background request; it is cleared and set to null there.
     */
    private SimpleTarget<Bitmap> mBackgroundTarget;

    /**
     * Values travel in the arguments Bundle rather than fields, so the framework restores them if
     * it recreates the fragment.
     */
    public static CloudFragment newInstance(int position, String cityName) {
        CloudFragment cloudFragment = new CloudFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CURRENT_POSITION, position);
        args.putString(KEY_CITY_NAME, cityName);
        cloudFragment.setArguments(args);
        return cloudFragment;
    }

    /**
     * Does nothing here; the view is filled in loadData.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cloud;
    }

    @Override
    protected void initWidget() {
        mCityNameContainer = mRootView.findViewById(R.id.city_name_container);
        mTvCityPiece = mRootView.findViewById(R.id.tv_city_piece);
        mTvAllPiece = mRootView.findViewById(R.id.tv_all_piece);
        mIvUnlockNext = mRootView.findViewById(R.id.iv_unlock_next);
        mIvGiftBox = mRootView.findViewById(R.id.iv_gift_box);

        mIvUnlockNext.setOnClickListener(this);
        mIvGiftBox.setOnClickListener(this);
        initBackground();
    }

    private void initBackground() {
        // The request is bound to the application context rather than to this fragment, so Glide
        // will not stop it when the fragment goes away; onDestroy clears it explicitly. RGB_565
        // stores no alpha and uses half the memory per pixel of ARGB_8888.
        mBackgroundTarget = Glide.with(BaseUtil.getAppContext())
                .asBitmap()
                .load(R.drawable.bg_city_cloud)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        mRootView.setBackground(drawable);
                    }
                });
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void loadData() {
        // Without arguments, mPosition stays 0 and mCityName stays null, and updateCityName then
        // returns without drawing any tiles.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(KEY_CURRENT_POSITION);
            mCityName = getArguments().getString(KEY_CITY_NAME);
        }
        updateCityName(mCityName);

        int pieceCount = ModelManager.getInstance().getBenefitPiecesImageModelCountByCity(mCityName);
        mTvCityPiece.setText(getResources().getString(R.string.cloud_city_piece, pieceCount));
        // The remaining count is 10 - mPosition and the total is that times pieceCount; for
        // example, position 3 with 5 pieces per city gives 7 and 35.
        mTvAllPiece.setText(getResources().getString(R.string.cloud_all_piece, 10 - mPosition, pieceCount * (10 - mPosition)));
        // Only onAdClose acts: closing the ad unlocks the city. Every other callback is a no-op.
        rewardAdPresenter = new RewardAdPresenter(mContext, Constants.TU_BUY_TICKET, new IRewardPopListener() {
            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial ad) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> objectList) {

            }

            @Override
            public void onAdClose(List<Object> objectList) {
                unlockCity();
            }
        });
    }

    /**
     * Empty or null names leave the container unchanged. Otherwise it is cleared first, so repeat
     * calls replace the tiles instead of adding to them. A three-character name yields three 36x48
     * dp tiles, and the second and third get a 10 dp left margin.
     */
    public void updateCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        //动态生成文字view
        mCityNameContainer.removeAllViews();
        for (int i = 0; i < cityName.length(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimentionUtil.dp2px(36), DimentionUtil.dp2px(48));
            String title = cityName.substring(i, i + 1);

            HanRoundedTextView city = new HanRoundedTextView(getContext());
            city.setBackgroundResource(R.drawable.cloud_city_title_bg);
            city.setTextColor(0xFF9B4A16);
            city.setGravity(Gravity.CENTER);
            city.setTextSize(26);
            city.setText(title);
            if (i != 0) {
                layoutParams.leftMargin = DimentionUtil.dp2px(10);
            }
            mCityNameContainer.addView(city, layoutParams);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Each time this page becomes visible, it asks CityChangeManager to hide the next-city
        // control.
        CityChangeManager.getInstance().notifyNextCityVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as a fast double click are ignored, so one tap cannot
        // start two ads or two unlocks.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        if (v == mIvUnlockNext) {
            StatRecorder.recordEvent("path_homepage", "cloud_next_city_click");
            // With ads on, the unlock is deferred to onAdClose, and the toast shows right away
            // whether or not the ad starts. The presenter is null until loadData has run.
            if (PixelPaintExpEntry.shouldShowAd()) {
                if (rewardAdPresenter != null) {
                    rewardAdPresenter.startRewardAD(null);
                }
                com.daltedex.module_pixelpaint.util.ToastUtil.showToast(mContext, "看一小段广告视频即可抵达下一站~");
            } else {
                unlockCity();
            }
        } else if (v == mIvGiftBox) {
            StatRecorder.recordEvent("path_homepage", "cloud_gift_box_click");
            com.daltedex.module_pixelpaint.util.ToastUtil.showToast(mContext, "打卡全部景点 大奖等你赢!");
        }
    }

    /**
     * Records the unlock in ModelManager, then posts a home_update_city event carrying the city
     * name for subscribers.
     */
    private void unlockCity() {
        ModelManager.getInstance().unlockCity(mCityName);
        EventBus.getDefault().post(new MessageEvent("home_update_city", mCityName));
    }

    /**
     * Clearing the Glide target stops onResourceReady from setting a background on a destroyed
     * view. Nulling the field makes a second pass skip the clear.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(rewardAdPresenter != null){
            rewardAdPresenter.onDestroy();
        }
        if (mBackgroundTarget != null) {
            Glide.with(BaseUtil.getAppContext()).clear(mBackgroundTarget);
            mBackgroundTarget = null;
        }
    }

}
