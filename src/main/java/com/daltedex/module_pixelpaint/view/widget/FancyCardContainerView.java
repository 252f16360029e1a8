/*
 * Lays out image cards in two staggered columns on a FrameLayout, optionally adds two scene ad
 * views, and ends with a next-city entry image, over a background bitmap loaded by Glide. bindCard
 * builds every child from scratch in a fixed order: cards first, then ads, then the entry. reBind
 * and notifyItemChanged later update those same children in place by child index, so that order is
 * state the methods share. The margin fields accumulate while cards are placed, and the final
 * right margin positions the entry. Taps on empty space are told apart from drags by distance and
 * time before the listener hears of them.
 */
package com.daltedex.module_pixelpaint.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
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
import java.util.Random;

public class FancyCardContainerView extends FrameLayout {
    /**
     * Picks the starting bubble text indexes and the random steps that notifyAdChanged adds to
     * them.
     */
    private Random RAN = new Random();

    /**
     * A touch held for 200 ms or longer counts as a drag even if the finger never moves.
     */
    private static final long CLICK_LIMIT = 200;// 点击回调的timeout控制

    private OnCardClickListener onCardClickListener;        // 点击监听

    /**
     * isClick doubles this value, so movement must stay under twice the system slop.
     */
    private float mTouchSlop;                               // 点击防抖的偏移量
    private float mLastDownX;                               // 最后一次点下的x位置
    private float mLastDownY;                               // 最后一次点下的y位置
    private long mLastDownTime;                             // 最后一次点下的时间

    private int mLeftTopMargin = DimentionUtil.dp2px(48);   // 向下滑动，左卡位置的margin
    /**
     * After bindCard finishes, this holds the top margin of the last right card, and
     * bindNextCityEntry places the entry 281 dp below it.
     */
    private int mRightTopMargin = DimentionUtil.dp2px(156); // 向下滑动，右卡位置的margin

    /**
     * While this is true, bindSceneAd and notifyAdChanged return at once, so no ad view is added
     * or updated.
     */
    private boolean mHideAdEntry = true;                   // ad 看片入口保领时下架
    private ImageView mIvNextCityEntry;
    /**
     * Ad positions are child indexes placed right after the cards. With 5 images, the right ad is
     * child 5 and the left ad is child 6.
     */
    private int mLeftAdIndex;
    private int mRightAdIndex;
    private int mImageCount;           // 当前地块的图片总数。将会影响到 AdView 排布的位置。

    /**
     * Both text indexes are taken modulo 15 when used, so the bubble text array needs at least 15
     * entries. The left index starts three ahead; for example, right 13 gives left 16, which is
     * shown as text 1.
     */
    private int mRightTextIndex = RAN.nextInt(15);
    private int mLeftTextIndex = mRightTextIndex + 3;
    private String[] mTexts;

    public FancyCardContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FancyCardContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Decodes the URL as an RGB_565 bitmap, which has no alpha, and sets it as the background when
     * ready. The request uses the application context, so it is not tied to this view's lifecycle.
     */
    private void loadBg(String url) {
        Glide.with(BaseUtil.getAppContext())
                .asBitmap()
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        setBackground(drawable);
                    }
                });
    }

    /**
     * Reads the touch slop and the bubble text array once, for use by isClick and the ad bubbles.
     */
    public FancyCardContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTexts = getResources().getStringArray(R.array.ad_bubble_text);
    }


    /**
     * A null or empty list returns before removeAllViews, so the previous children stay on screen.
     */
    public void bindCard(List<ImageModel> images, CityModel cityModel) {
        if (images == null || images.size() < 1) return;

        // Clearing first keeps child indexes equal to image positions, which reBind and
        // notifyItemChanged rely on.
        removeAllViews();
        mLeftTopMargin = DimentionUtil.dp2px(48);
        mRightTopMargin = DimentionUtil.dp2px(156);

        if (cityModel != null && !TextUtils.isEmpty(cityModel.cityBackground)) {
            loadBg(cityModel.cityBackground);
        }
        mImageCount = images.size();
        // When ads are off, the ad indexes keep whatever values they had before.
        if(PixelPaintExpEntry.shouldShowAd()) {
            mRightAdIndex = mImageCount;
            mLeftAdIndex = mImageCount + 1;
        }
        for (int i = 0; i < images.size(); i++) {
            ImageModel image = images.get(i);
            FancyCardItem cardItem = new FancyCardItem(getContext());
            // Hides the ads and entry before forwarding the click. The captured image is passed on
            // instead of the card's own data argument.
            cardItem.setOnCardClickListener((position, v, data) -> {
                hideShowSceneView(View.INVISIBLE);
                if (onCardClickListener != null) {
                    onCardClickListener.onCardClick(position, v, image);
                }
            });
            cardItem.updateData(i, image);
            LayoutParams params = new LayoutParams(DimentionUtil.dp2px(177), DimentionUtil.dp2px(167));
            // Right cards step 278 dp each time: card 1 sits at 156 dp, card 3 at 434 dp and card
            // 5 at 712 dp.
            if ((i & 1) == 0) {     // 偶数，左卡
                params.gravity = Gravity.LEFT;
                if (i != 0) {
                    // Left cards stack by cumulative margin, so the order of binding matters. Card
                    // 2 starts 48+265=313 dp from the top, and card 8 gets a larger 282 dp step
                    // instead of 265. The margin fields are reset at the start of each
                    // bindCard() call.
                    mLeftTopMargin += DimentionUtil.dp2px(130 + (i == 8 ? 152 : 135));
                }
                params.topMargin = mLeftTopMargin;
            } else {                // 奇数，右卡
                params.gravity = Gravity.RIGHT;
                if (i != 1) {
                    mRightTopMargin += DimentionUtil.dp2px(278);
                }
                params.topMargin = mRightTopMargin;
            }
            cardItem.setLayoutParams(params);
            // 初始化新手引导view tag
            if (cityModel != null && cityModel.cityLockType == 0 && i == 0) {
                cardItem.setTag(BaseUtil.getAppContext().getString(R.string.intro_tag_home_city_item));
            }
            addView(cardItem);
        }

        // Ads must be inserted after the cards so their index insertion lands behind them. The
        // entry is appended last, below the final right card.
        bindSceneAd();

        bindNextCityEntry();
        reBindNextCityEntry(cityModel);

        // Fires only after every child, including the entry, has been added.
        if (onCardClickListener != null)
            onCardClickListener.onViewsAdded();
    }

    /**
     * Out-of-range indexes and non-card children are ignored. Unlike bindCard, this listener
     * forwards the data argument supplied by the card.
     */
    public void notifyItemChanged(int index, ImageModel image) {
        View cell = getChild(index);
        if (cell instanceof FancyCardItem) {
            FancyCardItem cardItem = (FancyCardItem) cell;
            cardItem.setOnCardClickListener((position, v, data) -> {
                hideShowSceneView(View.INVISIBLE);
                if (onCardClickListener != null) {
                    onCardClickListener.onCardClick(position, v, data);
                }
            });
            cardItem.updateData(index, image);
        }
    }

    /**
     * Children past the end of the list are the ads and the entry, and notifyAdChanged only
     * touches the two ad positions. Images beyond the current child count are ignored.
     */
    public void reBind(List<ImageModel> imageModelList, CityModel cityModel) {
        if (imageModelList == null || imageModelList.size() < 1) return;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i < imageModelList.size()) {
                ImageModel image = imageModelList.get(i);
                notifyItemChanged(i, image);
            } else {
                notifyAdChanged(i);
            }
        }
        reBindNextCityEntry(cityModel);
    }

    private View getChild(int index) {
        int count = getChildCount();
        if (index >= 0 && index < count) {
            View view = getChildAt(index);
            return view;
        }
        return null;
    }

    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        this.onCardClickListener = onCardClickListener;
    }

    /**
     * Returning true on down keeps the following up or cancel events coming here. A cancel that
     * stays within slop and time is also reported as a container click.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownX = event.getX();
                mLastDownY = event.getY();
                mLastDownTime = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isClick(event)) {
                    if (onCardClickListener != null) onCardClickListener.onContainerClick();
                } else {
                    // Any touch that fails the click test is recorded as a slop event.
                    StatRecorder.recordEvent("path_homepage","home_slop_event");
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * With a slop of 8 px, a click needs under 16 px of movement on each axis and under 200 ms
     * between down and up.
     */
    private boolean isClick(MotionEvent event) {
        float dx = Math.abs(event.getX() - mLastDownX);
        float dy = Math.abs(event.getY() - mLastDownY);
        long dTime = System.currentTimeMillis() - mLastDownTime;
        return dx < mTouchSlop * 2 && dy < mTouchSlop * 2 && dTime < CLICK_LIMIT;
    }

    /**
     * The right ad is added before the left one. With 5 cards, it is inserted at 5 and the left ad
     * then goes to 6.
     */
    public void bindSceneAd() {
        if (mHideAdEntry) return;
        if (!PixelPaintExpEntry.shouldShowAd()) return;

        bindRightAd(mRightAdIndex);

        bindRightAd(mLeftAdIndex);
    }

    /**
     * Starts from the right-ad settings and switches them all when the index matches mLeftAdIndex.
     * The top margins are fixed at 656 and 1082 dp, whatever the card positions. addView(adView,
     * index) needs index to be no larger than the current child count.
     */
    private void bindRightAd(int index) {
        int layoutId = R.layout.layout_home_right_scene_ad;
        int textIndex = mRightTextIndex % 15;
        int topMargin = DimentionUtil.dp2px(656);
        String statKey = "home_scene_ad_1_click";
        String assetName = "gw_json";
        int gravity = Gravity.RIGHT;
        if (index == mLeftAdIndex) {
            layoutId = R.layout.layout_home_left_scene_ad;
            textIndex = mLeftTextIndex % 15;
            topMargin = DimentionUtil.dp2px(1082);
            statKey = "home_scene_ad_2_click";
            assetName = "gw2_json";
            gravity = Gravity.LEFT;
        }
        // Inflated without a parent, so layout params are set explicitly below.
        ConstraintLayout adView = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        TextView text = adView.findViewById(R.id.tv_bubble);
        LottieAnimationView anim = adView.findViewById(R.id.lav_ad);
        text.setText(mTexts[textIndex]);
        LottieAnimUtils.startLottieAnim(anim, assetName, true);
        // Copied into an effectively final local so the click lambda can capture it.
        String clickStatKey = statKey;
        adView.setOnClickListener(v -> {
            if (onCardClickListener != null) {
                onCardClickListener.onAdViewClick(v);
            }
            StatRecorder.recordEvent("path_homepage", clickStatKey);
        });
        LayoutParams params = new LayoutParams(DimentionUtil.dp2px(177), DimentionUtil.dp2px(130));
        params.gravity = gravity;
        params.topMargin = topMargin;
        adView.setLayoutParams(params);
        addView(adView, index);
    }

    /**
     * Each call advances the matching text index by 0 to 14. For example, index 4 plus 7 shows
     * text 11, and then 11 plus 9 gives 20, which shows text 5.
     */
    private void notifyAdChanged(int index) {
        if(mHideAdEntry) return;
        if(!PixelPaintExpEntry.shouldShowAd()) return;

        View view = getChild(index);
        if(view == null) return;
        TextView tvBubble = view.findViewById(R.id.tv_bubble);
        if (index == mRightAdIndex) {
            mRightTextIndex += RAN.nextInt(15);
            tvBubble.setText(mTexts[mRightTextIndex % 15]);
        } else if (index == mLeftAdIndex) {
            mLeftTextIndex += RAN.nextInt(15);
            tvBubble.setText(mTexts[mLeftTextIndex % 15]);
        }
    }


    /**
     * Must run after the card loop, because it reads the final mRightTopMargin. The 90 dp bottom
     * margin leaves space below the entry.
     */
    private void bindNextCityEntry() {
        mIvNextCityEntry = new ImageView(getContext());
        mIvNextCityEntry.setImageResource(R.drawable.ic_to_next_city);
        mIvNextCityEntry.setOnClickListener((v) -> {
            if (onCardClickListener != null) {
                onCardClickListener.onNextCityEntryClick();
            }
        });
        LayoutParams params = new LayoutParams(DimentionUtil.dp2px(181), DimentionUtil.dp2px(48));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = mRightTopMargin + DimentionUtil.dp2px(281);
        params.bottomMargin = DimentionUtil.dp2px(90);
        mIvNextCityEntry.setLayoutParams(params);
        addView(mIvNextCityEntry);
    }

    /**
     * Writes to mIvNextCityEntry, so bindNextCityEntry must have run first. A locked next city
     * shows the unlock icon only when ads are on. A missing name or an unknown city shows the
     * expect icon.
     */
    private void reBindNextCityEntry(CityModel cityModel) {
        if (cityModel == null) return;
        String afterCityName = cityModel.afterCityName;
        if (!TextUtils.isEmpty(afterCityName)) {
            CityModel afterCity = ModelManager.getInstance().getCityByName(afterCityName);
            if (afterCity != null) {
                if (afterCity.cityLockType == 0) {
                    mIvNextCityEntry.setImageResource(R.drawable.ic_to_next_city);
                } else {
                    mIvNextCityEntry.setImageResource(PixelPaintExpEntry.shouldShowAd()? R.drawable.ic_unlock_next_city : R.drawable.ic_to_next_city);
                }
            } else {
                mIvNextCityEntry.setImageResource(R.drawable.ic_expect_next_city);
            }
        } else {
            mIvNextCityEntry.setImageResource(R.drawable.ic_expect_next_city);
        }
    }

    /**
     * Affects every child that is not a card, meaning the ads and the entry. Visibility is set
     * right after the 100 ms fade starts, so the final state does not wait for the animation to
     * end.
     */
    public void hideShowSceneView(int visibility) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChild(i);
            if (childAt != null && !(childAt instanceof FancyCardItem)) {
                float fromAlpha = (visibility == View.VISIBLE ? 0.0f : 1.0f);
                float toAlpha = (visibility == View.VISIBLE ? 1.0f : 0.0f);
                AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
                anim.setDuration(100);
                childAt.startAnimation(anim);
                childAt.setVisibility(visibility);
            }
        }
    }

    /**
     * Receives card, ad, entry and empty-area clicks, plus the after-binding callback.
     */
    public interface OnCardClickListener {
        /**
         * index is the position the card reports; image is the bound model, or the card's data
         * after notifyItemChanged.
         */
        void onCardClick(int index, View v, ImageModel image);

        // 卡牌的view和对应的image数据被加入到FrameLayout中之后的回调，
        // 一个触发点，可以在这里在add完成之后 调一些代码
        void onViewsAdded();

        // 下个地块的入口
        void onNextCityEntryClick();

        // 卡牌空白区域点击事件
        void onContainerClick();

        /**
         * v is the clicked ad root view. The click stat is recorded after this callback returns.
         */
        void onAdViewClick(View v);
    }
}
