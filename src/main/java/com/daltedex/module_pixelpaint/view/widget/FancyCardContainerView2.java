/*
 * Lays out one card view per ImageModel in a zig-zag column: even indices go in the centre,
 * indices 3, 7 and 11 on the left and every other odd index on the right, each column moving down
 * by its own running top margin. After the cards it adds a next-city entry image and a Lottie
 * view, loads the city background through Glide, and sends card, entry and container taps to one
 * OnCardClickListener. bindCard builds the children and must run before reBind or
 * notifyItemChanged, which only refresh existing cards by child index.
 */
package com.daltedex.module_pixelpaint.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

import java.util.List;

public class FancyCardContainerView2 extends FrameLayout {

    /**
     * System touch slop in pixels; isClick allows twice this distance on each axis.
     */
    private float mTouchSlop;
    private float mLastDownX;
    private float mLastDownY;
    private long mLastDownTime;
    /**
     * Longest press, in milliseconds of wall-clock time, that still counts as a container tap.
     */
    private static final long CLICK_LIMIT = 200;
    private OnCardClickListener onCardClickListener;
    /**
     * Running top margins for the left, centre and right columns; bindCard resets them and adds
     * one step per card, and bindNextCityEntry reads the final left value.
     */
    private int mLeftTopMargin = DimentionUtil.dp2px(380);
    private int mMiddleTopMargin = DimentionUtil.dp2px(96);
    private int mRightTopMargin = DimentionUtil.dp2px(190);
    private ImageView mIvNextCityEntry;
    private LottieAnimationView mLav;


    public FancyCardContainerView2(@NonNull Context context) {
        this(context, null);
    }

    public FancyCardContainerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyCardContainerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 24dp side padding keeps the left and right columns away from the container's edges,
        // since gravity LEFT and RIGHT place children inside the padding.
        setPadding(DimentionUtil.dp2px(24), 0, DimentionUtil.dp2px(24), 0);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

    }

    private void loadBg(String bg) {
        // Uses the application context, so the request follows the app lifecycle rather than this
        // view's; RGB_565 decoding takes 2 bytes per pixel and drops alpha.
        Glide.with(BaseUtil.getAppContext())
                .asBitmap()
                .load(bg)
                .format(DecodeFormat.PREFER_RGB_565)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        setBackground(bitmapDrawable);
                        // Returning false lets Glide go on to deliver the bitmap to the target
                        // below, whose callback is empty, so the background is only set here.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the current background is kept.
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    }
                });
    }

    public void bindCard(List<ImageModel> list, CityModel cityModel) {
        // A null or empty list leaves the current children and background untouched.
        if (list == null || list.size() < 1) return;
        // Removes the previous cards, next-city entry and intro animation, so all of them are
        // created fresh below.
        removeAllViews();
        // Reset here, or a second bind would keep stacking from where the last one stopped.
        mLeftTopMargin = DimentionUtil.dp2px(380);
        mMiddleTopMargin = DimentionUtil.dp2px(96);
        mRightTopMargin = DimentionUtil.dp2px(190);
        if (cityModel != null && !TextUtils.isEmpty(cityModel.cityBackground)) {
            loadBg(cityModel.cityBackground);
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageModel model = list.get(i);
            FancyCardItem2 fancyCardItem = new FancyCardItem2(getContext());
            // The model captured from this iteration is forwarded instead of the one the card
            // reports, and the scene views fade out first.
            fancyCardItem.setOnCardClickListener((pos, view, imgModel) -> {
                hideShowSceneView(View.INVISIBLE);
                if (onCardClickListener != null) {
                    onCardClickListener.onCardClick(pos, view, model);
                }
            });
            fancyCardItem.updateData(i, model);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimentionUtil.dp2px(96), DimentionUtil.dp2px(157));
            // Bit test for an even index. Worked example in dp: card 0 centre at 96, 1 right at
            // 190, 2 centre at 293, 3 left at 380, 4 centre at 490, 5 right at 574, 6 centre at
            // 687, 7 left at 764.
            if ((i & 0x00000001) == 0) {// center
                params.gravity = Gravity.CENTER_HORIZONTAL;
                if (i != 0) {
                    mMiddleTopMargin += DimentionUtil.dp2px(197);
                }
                params.topMargin = mMiddleTopMargin;
            } else {// edge
                // Side cards step 384dp, about twice the 197dp centre step, and the first card on
                // each side keeps its starting margin.
                if (i == 3 || i == 7 || i == 11) {// left
                    params.gravity = Gravity.LEFT;
                    if (i != 3) {
                        mLeftTopMargin += DimentionUtil.dp2px(384);
                    }
                    params.topMargin = mLeftTopMargin;
                } else {// right
                    params.gravity = Gravity.RIGHT;
                    if (i != 1) {
                        mRightTopMargin += DimentionUtil.dp2px(384);
                    }
                    params.topMargin = mRightTopMargin;
                }
            }
            fancyCardItem.setLayoutParams(params);
            // tag the first card so the intro guide can find it
            if (cityModel != null && cityModel.cityLockType == 0 && i == 0) {
                fancyCardItem.setTag(BaseUtil.getAppContext().getString(R.string.intro_tag_home_city_item));
            }
            addView(fancyCardItem);
        }
        // Order matters: the entry is placed from the final left margin, so it must follow the
        // loop, and reBindNextCityEntry needs the view it creates. Cards therefore hold child
        // indices 0 to size-1, which notifyItemChanged relies on.
        bindNextCityEntry();
        reBindNextCityEntry(cityModel);
        addIntroAnim();
        if (onCardClickListener != null) {
            onCardClickListener.onViewsAdded();
        }
    }

    /**
     * Creates a new 67 by 50dp Lottie view at 171dp on the left on each bind; the old one was
     * removed by removeAllViews, and mLav is the one onDetachedFromWindow stops.
     */
    private void addIntroAnim() {
        mLav = new LottieAnimationView(getContext());
        final FrameLayout.LayoutParams introParams = new FrameLayout.LayoutParams(DimentionUtil.dp2px(67), DimentionUtil.dp2px(50));
        introParams.topMargin = DimentionUtil.dp2px(171);
        introParams.gravity = Gravity.LEFT;
        addView(mLav, introParams);
        LottieAnimUtils.startLottieAnim(mLav, "jt_json", true);
    }

    public void notifyItemChanged(int pos, ImageModel model) {
        // Out-of-range positions and children that are not cards, such as the entry or the Lottie
        // view, are ignored.
        View child = getChild(pos);
        if (child instanceof FancyCardItem2) {
            FancyCardItem2 fancyCardItem = (FancyCardItem2) child;
            // Unlike bindCard, this forwards the model the card reports, which is the one passed
            // to updateData below.
            fancyCardItem.setOnCardClickListener((p, v, m) -> {
                hideShowSceneView(View.INVISIBLE);
                if (onCardClickListener != null) {
                    onCardClickListener.onCardClick(p, v, m);
                }
            });
            fancyCardItem.updateData(pos, model);
        }
    }

    public void reBind(List<ImageModel> list, CityModel cityModel) {
        if (list == null || list.size() < 1) return;
        // Walks every child, including the entry and Lottie views that notifyItemChanged skips.
        // Cards past the end of the list keep their old data, extra list items are ignored, and
        // layout and background are not rebuilt.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i < list.size()) {
                notifyItemChanged(i, list.get(i));
            }
        }
        // Needs the entry view made by bindCard, so reBind must follow a bindCard call.
        reBindNextCityEntry(cityModel);
    }

    private View getChild(int pos) {
        int childCount = getChildCount();
        if (pos >= 0 && pos < childCount) {
            return getChildAt(pos);
        }
        return null;
    }

    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        this.onCardClickListener = onCardClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownX = event.getX();
                mLastDownY = event.getY();
                mLastDownTime = System.currentTimeMillis();
                // Consuming ACTION_DOWN is what makes the framework send the later UP or CANCEL to
                // this view.
                return true;
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled like UP, so a short cancelled gesture also counts as a container
            // tap; any other gesture is logged as a slop event.
            case MotionEvent.ACTION_UP:
                if (isClick(event)) {
                    if (onCardClickListener != null) {
                        onCardClickListener.onContainerClick();
                    }
                } else {
                    StatRecorder.recordEvent("path_homepage", "home_slop_event");
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClick(MotionEvent event) {
        float xSlop = Math.abs(event.getX() - mLastDownX);
        float ySlop = Math.abs(event.getY() - mLastDownY);
        long clickTime = System.currentTimeMillis() - mLastDownTime;
        // Example: with a touch slop of 8px, a tap passes if it moves less than 16px on both axes
        // and lasts under 200ms.
        return xSlop < mTouchSlop * 2 && ySlop < mTouchSlop * 2 && clickTime < CLICK_LIMIT;
    }

    private void bindNextCityEntry() {
        mIvNextCityEntry = new ImageView(getContext());
        mIvNextCityEntry.setImageResource(R.drawable.ic_to_next_city);
        // Tapping goes to onNextCityEntryClick whichever image reBindNextCityEntry later sets.
        mIvNextCityEntry.setOnClickListener(view -> {
            if (onCardClickListener != null) {
                onCardClickListener.onNextCityEntryClick();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimentionUtil.dp2px(181), DimentionUtil.dp2px(48));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Placed 273dp below the last left card; with eight cards that is 764 + 273 = 1037dp.
        params.topMargin = mLeftTopMargin + DimentionUtil.dp2px(273);
        params.bottomMargin = DimentionUtil.dp2px(90);
        mIvNextCityEntry.setLayoutParams(params);
        addView(mIvNextCityEntry);
    }

    private void reBindNextCityEntry(CityModel cityModel) {
        // A null city keeps the default image. An empty or unknown next-city name shows the expect
        // image; an unlocked next city (lock type 0) shows the go-to image, and a locked one shows
        // the unlock image only when shouldShowAd returns true.
        if (cityModel == null) return;
        String afterCityName = cityModel.afterCityName;
        if (TextUtils.isEmpty(afterCityName)) {
            mIvNextCityEntry.setImageResource(R.drawable.ic_expect_next_city);
            return;
        }
        CityModel nextCity = ModelManager.getInstance().getCityByName(afterCityName);
        if (nextCity != null) {
            if (nextCity.cityLockType == 0) {
                mIvNextCityEntry.setImageResource(R.drawable.ic_to_next_city);
            } else {
                mIvNextCityEntry.setImageResource(PixelPaintExpEntry.shouldShowAd() ? R.drawable.ic_unlock_next_city : R.drawable.ic_to_next_city);
            }
        } else {
            mIvNextCityEntry.setImageResource(R.drawable.ic_expect_next_city);
        }
    }

    public void hideShowSceneView(int visibility) {
        // Fades every child that is not a card, that is the next-city entry and the intro Lottie
        // view, over 100ms while the cards stay as they are; any value other than VISIBLE fades
        // out.
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View child = getChild(i);
            if (child == null) continue;
            if (child instanceof FancyCardItem2) continue;
            AlphaAnimation alpha;
            if (visibility == View.VISIBLE) {
                alpha = new AlphaAnimation(0, 1);
            } else {
                alpha = new AlphaAnimation(1, 0);
            }
            alpha.setDuration(100);
            child.startAnimation(alpha);
            child.setVisibility(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the intro animation when the view leaves the window.
        if (mLav != null && mLav.isAnimating()) {
            mLav.cancelAnimation();
        }
    }

    /**
     * Callbacks to the host for card taps, short taps on the container itself, next-city entry
     * taps, and the end of bindCard once all children are added.
     */
    public interface OnCardClickListener {
        void onCardClick(int pos, View view, ImageModel model);

        void onContainerClick();

        void onNextCityEntryClick();

        void onViewsAdded();
    }
}
