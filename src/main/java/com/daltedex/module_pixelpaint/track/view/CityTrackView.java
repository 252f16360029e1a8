/*
 * Horizontally scrollable strip that places a background image and one clickable CityView per
 * CityModel at coordinates taken from the model. Construction derives a scale from the screen
 * width and the CityTrackConfig page value, writes it and the piece sizes into the shared config,
 * and fixes the strip's own size from it. setData rebuilds the children, and addItem copies the
 * config sizes into each model before a CityView receives it. A mostly horizontal move past the
 * touch slop is intercepted, dragged with scrollBy and flung through a Scroller that computeScroll
 * drives, with every offset clamped by edgeOffset.
 */
package com.daltedex.module_pixelpaint.track.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.track.CityTrackConfig;
import com.daltedex.module_pixelpaint.track.listener.OnCityClickListener;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

import java.util.List;

public class CityTrackView extends ViewGroup {
    /**
     * Full strip size in pixels, derived from the scale in init; onMeasure reports exactly this
     * size and the background image uses it.
     */
    private int mWidth;
    private int mHeight;

    private OnCityClickListener mOnCityClickListener;

    private List<CityModel> mCityList;

    /**
     * Viewport width for edgeOffset: the strip can scroll by at most mWidth minus this value.
     */
    private int mScreenWidth;

    // touch
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private Scroller mScroller;
    /**
     * Last x seen by either touch method. onTouchEvent subtracts it to get each drag step, and
     * interception also updates it, so the first move after taking over starts from the previous
     * point.
     */
    private int mLastX = 0;
    private int mTouchSlop;
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    public CityTrackView(@NonNull Context context) {
        this(context, null);
    }

    public CityTrackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CityTrackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mScreenWidth = DimentionUtil.getScreenWidth(getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Example: a 1080 px screen and a page value of 3 give a scale of 3.0, so the strip below
        // is 3240 by 547 px (182.5 × 3 = 547.5, truncated).
        float scale = (float) mScreenWidth * CityTrackConfig.getInstance().getPage() / 1080.0F;

        CityTrackConfig.getInstance().setScale(scale)
                .setPieceSize(54)
                .setPieceAnimationSize(90);

        mWidth = (int) (1080.0F * scale);
        mHeight = (int) (182.5F * scale);

        addBackgroundImage();
    }

    private void addBackgroundImage() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.city_track_bg);
        LayoutParams params = new LayoutParams(mWidth, mHeight);
        addView(imageView, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is added with a fixed pixel LayoutParams size, so measureChildren gives each
        // child that size; the strip then ignores the parent's specs and takes its own fixed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                // Every child is laid out at the origin; its real place comes from the setX/setY
                // calls in the add methods, which act as a translation from this origin.
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        }
    }

    public void setData(List<CityModel> list) {
        // The background is added again first, so it stays the lowest child and is drawn under the
        // cities.
        removeAllViews();
        addBackgroundImage();
        for (int i = 0; i < list.size(); i++) {
            CityModel model = list.get(i);
            // i is the position in the list, not the child index, which differs because of the
            // background and any animation images.
            addItem(model, i);
        }
    }

    public void addItem(CityModel model, int i) {
        final CityView cityView = new CityView(getContext());

        // These must be set before setCityModel, which throws when width or height is not
        // positive.
        model.width = CityTrackConfig.getInstance().getPieceSize();
        model.height = CityTrackConfig.getInstance().getPieceSize();
        model.animationWidth = CityTrackConfig.getInstance().getPieceAnimationSize();
        model.animationHeight = CityTrackConfig.getInstance().getPieceAnimationSize();
        model.scale = CityTrackConfig.getInstance().getScale();
        cityView.setCityModel(model);

        addItem(cityView);
        cityView.setOnClickListener((view) -> {
            StatRecorder.recordEvent("path_track", model.cityName);

            if (mOnCityClickListener != null) {
                mOnCityClickListener.onCitySelected(cityView, i);
            }
        });
    }

    public void addItem(CityView cityView) {
        // 首先添加选中动画
        CityModel model = cityView.getCityModel();

        // The animation image is added before the city view, and later children draw on top, so it
        // sits behind the city.
        if (model.isSelected) {
            addAnimationItem(model);
        }

        // 添加城市视图
        {
            LayoutParams params = new LayoutParams((int) model.getRealWidth(), (int) model.getRealHeight());
            addView(cityView, params);

            float x = model.getRealX();
            float y = model.getRealY();


            // 目前 cityview 坐标是屏幕原始坐标，直接设置view坐标即可。（调用layout方法会重新计算view坐标，所以不要在这里调用）
            cityView.setX(x);
            cityView.setY(y);

            // Selected takes precedence over unlocked; a city that is neither shows the locked
            // look.
            if (model.isSelected) {
                cityView.setState(CityView.STATE_SELECTED);
            } else if (model.isCityUnlock()) {
                cityView.setState(CityView.STATE_UNLOCK);
            } else {
                cityView.setState(CityView.STATE_LOCK);
            }

            cityView.setText(model.cityName);
        }
    }

    public void addAnimationItem(CityModel model) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.city_animation_bg);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams((int) model.getAnimationRealWidth(), (int) model.getAnimationRealHeight());
        addView(imageView, params);

        float x = model.getAnimationRealX();
        float y = model.getAnimationRealY();

        imageView.setX(x);
        imageView.setY(y);
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.mOnCityClickListener = onCityClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;

                // Only a mostly horizontal step is intercepted, and because |deltaX| must already
                // exceed |deltaY|, in effect |deltaX| must pass the slop. Example: with a slop of
                // 8, a step of (10, 3) is intercepted, while (6, 2) and (5, 9) are not. The step
                // is measured from the previous event, not from the down point.
                if (Math.abs(deltaX) > Math.abs(deltaY)
                        && (Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop)) {
                    intercept = true;
                }
                break;
            default:
                break;
        }
        mLastX = x;
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercept;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mVelocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger movement is negated because dragging right lowers scrollX.
                scrollBy(edgeOffset(-(x - mLastX)), 0);
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                // The fling distance is a quarter of the per-second velocity, negated like a drag.
                // Example: a release at -2000 px/s (finger moving left) gives +500 px over 500 ms,
                // unless edgeOffset cuts it.
                int scrollVelocityX = -(int) (mVelocityTracker.getXVelocity() / 4);
                int smoothOffset = edgeOffset(scrollVelocityX);
                smoothScrollBy(smoothOffset);
                mVelocityTracker.clear();
                break;
            default:
                break;
        }
        mLastX = x;
        // Returning true keeps the rest of the gesture coming here, even when the down landed on
        // the background image.
        return true;
    }

    /**
     * Returns the delta that keeps scrollX within 0 and mWidth - mScreenWidth. Example: with a
     * limit of 2160, scrollX 2100 and dx 200 aim at 2300, which is cut to 2160, so 60 is returned.
     */
    private int edgeOffset(int dx) {
        int offsetX = getScrollX();
        offsetX += dx;

        final int maxXOffset = mWidth - mScreenWidth;

        if (offsetX < 0) {
            offsetX = 0;
        } else if (offsetX > maxXOffset) {
            offsetX = maxXOffset;
        }

        return offsetX - getScrollX();
    }

    private void smoothScrollBy(int dx) {
        // This only starts the animation; the invalidate leads to a draw, and computeScroll then
        // moves the view frame by frame.
        mScroller.startScroll(getScrollX(), 0, dx, 0, 500);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, jump to its current position and request another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mVelocityTracker.recycle();
        super.onDetachedFromWindow();
    }
}
