/*
 * A vertical panel that slides down to reveal a horizontal gallery of cities with one dot
 * indicator per city, and slides back up to hide it. Vertical drags are intercepted from children
 * and turned into an expand or collapse animation of translationY, while horizontal swipes are
 * left to the gallery; a tap on the toolbar toggles the same way through call. The touch path, the
 * toolbar path and collapsePanel all write the shared mState and hand it to
 * controlPanelWithAnimation, which refuses to start while an earlier animation is running.
 * initData must run before updateData or onItemClick, because those read mCityModels and mAdapter,
 * which only initData sets. Gallery selections update the dots and the adapter's highlight and are
 * forwarded to the OnCityClickListener, as are status taps.
 */
package com.daltedex.module_pixelpaint.track.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.SettingDialog;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.track.CityAdapter;
import com.daltedex.module_pixelpaint.track.gallery.FlingRecycleView;
import com.daltedex.module_pixelpaint.track.gallery.GalleryLayoutManager;
import com.daltedex.module_pixelpaint.track.gallery.ScaleTransformer;
import com.daltedex.module_pixelpaint.track.listener.OnCityClickListener;
import com.daltedex.module_pixelpaint.track.listener.OnItemClickListener;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;

import java.util.List;

/**
 * 模块-首页：城市旅程（下方进度条）
 */
public class CityTrackPanel extends LinearLayout implements Callback<String>
        , GalleryLayoutManager.OnItemSelectedListener, OnItemClickListener {
    /**
     * Values of mState; the toolbar's setState shows the up arrow only for STATE_EXPANSION and the
     * down arrow for anything else.
     */
    public static final int STATE_COLLAPSE = 1; //收缩
    //State
    public static final int STATE_EXPANSION = 2; //展开
    /**
     * Padding on every side of each indicator dot; the dot is twice this wide, so each indicator
     * takes 3 + 6 + 3 = 12dp per axis.
     */
    private static final int INDICATOR_SPACE = DimentionUtil.dp2px(3);
    CityTrackToolbar mCityTrackToolbar;
    /**
     * State the panel is moving toward, written by the touch, toolbar and collapse paths just
     * before they call controlPanelWithAnimation.
     */
    int mState = STATE_COLLAPSE;
    /**
     * Cleared at the end of the first expansion animation, so the intro is offered at most once
     * per panel instance.
     */
    boolean mIsFirstExpansion = true;
    private CityAdapter mAdapter;
    /**
     * Most recent translation animator; while it runs, controlPanelWithAnimation and call ignore
     * new requests.
     */
    private ObjectAnimator mAnimator;
    private FlingRecycleView mCityRv;
    //指示器
    private LinearLayout mIndicatorContainer;
    private Drawable mIndicatorNormal = null;
    private Drawable mIndicatorSelected = null;

    //滑动判断用的值
    private int mLastX = 0;
    /**
     * Updated by both touch methods, so the first MOVE seen in onTouchEvent measures from the last
     * event seen during interception.
     */
    private int mLastY = 0;
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    private int mTouchSlop;
    /**
     * Reset on ACTION_DOWN in onInterceptTouchEvent and set once a drag has triggered an
     * animation, so one gesture toggles the panel at most once.
     */
    private boolean mConsumeTouch; //是否消费此次滑动事件
    /**
     * Index of the latest unlocked city: updateCityProgress ignores every other city, and
     * updateCityTrackView compares against it to decide whether to rebind the adapter.
     */
    private int mLastUnlockCity;
    /**
     * Gallery position last accepted by onItemSelected; it starts at 0.
     */
    private int mLastPosition;

    /**
     * translationY of the fully expanded panel, 182.5dp; collapsed is 0.
     */
    private float mMaxTranslationY;

    private OnCityClickListener mOnCityClickListener;
    private List<CityModel> mCityModels;
    private ImageView mSetting;

    public CityTrackPanel(@NonNull Context context) {
        this(context, null);
    }

    public CityTrackPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance.
     */
    public CityTrackPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_citytrack_panel, this);

        setOrientation(VERTICAL);

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mMaxTranslationY = DimentionUtil.dp2px(182.5f);

        // Spacer sized to the notch height returned by NotchUtils, so the visible content starts
        // below it.
        View placeView = findViewById(R.id.placeViewCityTrack);
        placeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , NotchUtils.getNotchHeight(getContext())));
        mCityTrackToolbar = findViewById(R.id.city_track_toolbar);
        // Toolbar clicks come back through call(), which toggles the panel.
        mCityTrackToolbar.setCallback(this);

        mCityRv = findViewById(R.id.track_rv);

        mIndicatorContainer = findViewById(R.id.container_Indicator);
        // Must run before initData, because initIndicator assigns these drawables to every dot.
        initIndicatorDrawable(INDICATOR_SPACE * 2, INDICATOR_SPACE * 2);

        mSetting = findViewById(R.id.setting_iv);
        mSetting.setVisibility(VISIBLE);
        // The cast requires the settings icon's parent in the layout to be a RelativeLayout; any
        // other parent throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSetting.getLayoutParams();
        params.topMargin = DensityUtil.dp2px(12f);
        mSetting.setOnClickListener(v -> {
            SettingDialog settingDialog = new SettingDialog();
            FragmentManager fragmentManager = getFragmentManager();
            // With no fragment manager found, the click does nothing: no dialog, no stat and no
            // sound.
            if (null != fragmentManager) {
                settingDialog.show(fragmentManager, "settingDialog");
                StatRecorder.recordEvent("path_homepage", "home_setting_click");
                SoundManager.getSoundManager(getContext()).playClickSound();
            }
        });
    }

    /**
     * Looks up an AppCompatActivity through ContextUtil first, then falls back to the context
     * itself being a FragmentActivity, and returns null if neither matches.
     */
    private FragmentManager getFragmentManager() {
        FragmentManager fragmentManager = null;
        Context context = getContext();
        AppCompatActivity activity = ContextUtil.getAppCompActivity(context);

        if (null != activity) {
            fragmentManager = activity.getSupportFragmentManager();
        } else {
            if (context instanceof FragmentActivity) {
                FragmentActivity context1 = (FragmentActivity) context;
                fragmentManager = context1.getSupportFragmentManager();
            }
        }
        return fragmentManager;
    }

    /**
     * 程序代码中创建indicator所需的图片
     */
    private void initIndicatorDrawable(int width, int height) {
        // The normal dot is white with alpha 0x4D (77 of 255, about 30%), and the selected dot is
        // opaque white; both are the same size. A single instance of each drawable is shared by
        // every indicator view.
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(0x4DFFFFFF);
        normal.setSize(width, height);
        mIndicatorNormal = new LayerDrawable(new Drawable[]{normal});

        GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.OVAL);
        selected.setColor(0xffffffff);
        selected.setSize(width, height);
        mIndicatorSelected = new LayerDrawable(new Drawable[]{selected});
    }

    /**
     * A null list leaves the panel untouched. lastUnlockCity must be a valid index into
     * cityModels, or the cityModels.get call below throws.
     */
    public void initData(List<CityModel> cityModels, int lastUnlockCity) {
        if (cityModels == null) {
            return;
        }
        mCityModels = cityModels;
        initCityTrackView(cityModels, lastUnlockCity);
        initIndicator(cityModels.size(), lastUnlockCity);
        setCityName(cityModels.get(lastUnlockCity).cityName);
        mLastUnlockCity = lastUnlockCity;
    }

    /**
     * 解锁城市时候调用
     */
    public void updateData(int lastUnlockCity) {
        updateCityTrackView(lastUnlockCity);
        setCityName(mCityModels.get(lastUnlockCity).cityName);
        collapsePanel();
        // Assigned last because updateCityTrackView compares the new index with the previous one.
        mLastUnlockCity = lastUnlockCity;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        mOnCityClickListener = listener;
    }

    //设置当前拼图数
    public void updatePatchNum() {
        mCityTrackToolbar.setCurrentPatchNum();
    }

    /**
     * Only the latest unlocked city is shown in the toolbar, so progress reports for other cities
     * and null image lists are dropped.
     */
    public void updateCityProgress(int cityIndex, List<ImageModel> imageModels) {
        if (cityIndex != mLastUnlockCity) {
            return;
        }
        if (imageModels == null) {
            return;
        }
        int progress = 0;
        for (ImageModel model : imageModels) {
            if (!StringUtils.isEmptyOrNullStr(model.completeGameLevels)) { //还未游玩，不算在进度
                progress++;
            }
        }
        // For example, 5 images of which 2 have non-empty completeGameLevels give the text 2/5 and
        // a bar of 40.
        int total = imageModels.size();
        mCityTrackToolbar.setProgress(progress, total);
    }

    private void setCityName(String cityName) {
        mCityTrackToolbar.setCityName(cityName);
    }

    /**
     * 拦截关于上下滑动的事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercept = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mConsumeTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The deltas are measured from the previous event, not the down point, because the
                // intercept fields are overwritten on every call; so a single step must exceed
                // slop.
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                //判断是否竖直滑动
                if (Math.abs(deltaX) < Math.abs(deltaY)
                        && (Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop)) {
                    isIntercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        mLastX = x;
        mLastY = y;
        mLastXIntercept = x;
        mLastYIntercept = y;
        return isIntercept;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        int deltaY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = y - mLastY;
                // mConsumeTouch restricts the toggle to the first MOVE past slop; later moves in
                // the same gesture are ignored.
                if (!mConsumeTouch && Math.abs(deltaY) > mTouchSlop) {
                    mConsumeTouch = true;
                    if (deltaY > 0) {
                        mState = STATE_EXPANSION;
                        StatRecorder.recordEvent("path_track", "track_slide_down");
                    } else {
                        mState = STATE_COLLAPSE;
                        StatRecorder.recordEvent("path_track", "track_slide_up");
                    }
                    controlPanelWithAnimation(mState);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    /**
     * 根据状态，通过动画展开或者收缩
     *
     * @param state 1：收缩 2：展开
     */
    private void controlPanelWithAnimation(int state) {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        float translationY = getTranslationY();

        if (state == STATE_EXPANSION) {
            mAnimator = ObjectAnimator.ofFloat(this, "translationY",
                    translationY, mMaxTranslationY);
        } else {
            mAnimator = ObjectAnimator.ofFloat(this, "translationY",
                    translationY, 0f);
        }
        mAnimator.setDuration(400);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                if (mState == STATE_EXPANSION) {
                    StatRecorder.recordEvent("path_track", "track_show");
                }
                mCityTrackToolbar.setState(mState);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mIsFirstExpansion && state == STATE_EXPANSION) { //初次展开才弹出引导
                    mIsFirstExpansion = false;
                    if (IntroManager.isCityTrackItemIntroNotWorked()) { //展开动画结束，如果引导还没有开始，就开始引导
                        //视图树构建完成之后在创建引导
                        post(() -> {
                            // Binds the intro to the activity that hosts this view before showing
                            // it.
                            IntroManager.getInst().bindActivity(ContextUtil.getActivityFromView(CityTrackPanel.this));
                            IntroManager.getInst().showCityTrackItemIntro();
                        });
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        mAnimator.start();
    }

    @Override
    public void call(String param) {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }

        if (mState == STATE_COLLAPSE) {
            mState = STATE_EXPANSION;
            IntroManager.getInst().onToolbarIntroClick();
        } else if (mState == STATE_EXPANSION) {
            mState = STATE_COLLAPSE;
        }

        controlPanelWithAnimation(mState);
    }

    /**
     * Returns early when already collapsed. Called by updateData and by a tap on the already
     * selected city.
     */
    public void collapsePanel() {
        if (mState == STATE_COLLAPSE) {
            return;
        }
        mState = STATE_COLLAPSE;
        controlPanelWithAnimation(mState);
    }

    /**
     * Builds a new adapter over the given list with lastUnlockCity as its current position. This
     * panel receives both gallery selections and item clicks.
     */
    private void initCityTrackView(List<CityModel> cityModels, int lastUnlockCity) {
        mCityRv.setFlingAble(false);
        mAdapter = new CityAdapter(getContext(), cityModels);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);
        layoutManager.attach(mCityRv, lastUnlockCity);
        layoutManager.setItemTransformer(new ScaleTransformer());
        mCityRv.setAdapter(mAdapter);
        mAdapter.setCurrentPosition(lastUnlockCity);
        //添加滑动监听
        layoutManager.setOnItemSelectedListener(this);
        mAdapter.setOnItemClickListener(this);

        // 提前预加载
        preLoadCityTrackIcon(cityModels);
    }

    /**
     * Requests every city's track icon up front, so items do not wait on loading when they scroll
     * into view.
     */
    private void preLoadCityTrackIcon(List<CityModel> cityModels) {
        for (CityModel model : cityModels) {
            ImageLoader.get().url(model.cityTrackIcon).preload(getContext());
        }
    }

    /**
     * The adapter is rebound only when the unlocked index changes, and the gallery scrolls only
     * when it is not already at that index.
     */
    private void updateCityTrackView(int lastUnlockCity) {
        if (lastUnlockCity != mLastUnlockCity) {
            mAdapter.notifyDataSetChanged();
        }
        if (lastUnlockCity != mLastPosition) {
            mCityRv.smoothScrollToPosition(lastUnlockCity);
        }
    }

    /**
     * Adds one padded ImageView per city to the container, then highlights lastUnlockCity.
     */
    private void initIndicator(int citySize, int lastUnlockCity) {
        //动态加载指示器
        for (int i = 0; i < citySize; i++) {
            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams imageLayout = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imageLayout);

            imageView.setPadding(INDICATOR_SPACE, INDICATOR_SPACE, INDICATOR_SPACE, INDICATOR_SPACE);

            imageView.setImageDrawable(mIndicatorNormal);

            mIndicatorContainer.addView(imageView);
        }
        switchIndicator(lastUnlockCity);
    }

    /**
     * A position outside the range of children leaves every dot in the normal state.
     */
    private void switchIndicator(int position) {
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            ((ImageView) mIndicatorContainer.getChildAt(i)).setImageDrawable(
                    i == position ? mIndicatorSelected : mIndicatorNormal);
        }
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View item, int position) {
        if (mLastPosition == position) {
            return;
        }
        StatRecorder.recordEvent("path_privacy", "track_scroll_selected");
        switchIndicator(position);
        mAdapter.setCurrentPosition(position);
        if (mOnCityClickListener != null) {
            mOnCityClickListener.onCitySelected(item, position);
        }
        mLastPosition = position;
    }

    @Override
    public void onItemClick(int position) {
        StatRec.record("path_track", "city_show", new Pair("city", mCityModels.get(position).cityName));
        if (position != mLastPosition) {
            mCityRv.smoothScrollToPosition(position);
        } else {
            collapsePanel();
        }
    }

    @Override
    public void onCityStatusClick(View view, int adapterPosition) {
        if (mOnCityClickListener != null) {
            mOnCityClickListener.onCityStatusClick(view, adapterPosition);
        }
    }

}
