/*
 * Shows one scenic-spot card: it inflates its layout, adjusts sizes and visibility from the "from"
 * attribute, and fills itself from an ImageModel through bind. bind loads the images, shows the
 * done tag and the star drawable, and turns the bean's unlocked and completed level strings into
 * per-slot entries in levelStatus; those entries and the bean's unlockType decide whether the
 * unlock or open button shows. Clicks are wrapped in an AjcClosure1 with a JoinPoint and handled
 * in onClick_aroundBody0, which checks the bean against its database record before reporting
 * unlock or open to the OnStatusBtnClickListener. Tapping a level highlights it and writes that
 * level into mBean.level and currentLevel, which later binds read. A rotation shake of the
 * card-pieces image repeats through mHandler until releaseAnimation runs.
 */
package com.daltedex.module_pixelpaint.view;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.bean.GameLevel;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 这是一张美观的景点卡片
 * 显示景点卡片图片，景点标题等信息
 */
public class FancyCard2 extends FrameLayout implements View.OnClickListener {
    /**
     * Serves both as the shake amplitude passed from execShakeCard and as the bound in
     * verifyRotation, so no keyframe angle can go beyond plus or minus 30 degrees.
     */
    public static final int MAX_SHAKE_ROTATION = 30;

    /**
     * Per-level states kept in levelStatus; setLevels first writes lock or unlock, then replaces
     * it with complete for finished levels.
     */
    public static final String UNLOCK_STATUS = "unlock";//解锁
    public static final String LOCK_STATUS = "lock";//没有解锁
    public static final String COMPLETE_STATUS = "complete";//已完成

    /**
     * Possible values of isFrom; HOME_SHOW gives the compact list layout with most controls
     * hidden, and LOTTERY_SHOW also enlarges the level masks and level text sizes.
     */
    public static final String OTHER_SHOW_CLOSE = "other_show_close";
    public static final String LOTTERY_SHOW = "lottery_show";//抽奖
    public static final String HOME_SHOW = "home_show";//在主页

    /**
     * Replaced in init by the FancyCard_from attribute; when the attribute is absent the value
     * becomes null, and null takes every non-home path.
     */
    private String isFrom = HOME_SHOW;

    /**
     * Codes passed as the first argument of onStatusBtnClick by the unlock and open handlers.
     */
    public static final int TYPE_CLICK_REPLAY = 0;
    public static final int TYPE_CLICK_UNLOCK = 1;
    public static final int TYPE_CLICK_OPEN = 2;

    private View mBg;//景点卡片背景
    private ImageView mImageCardView;//景点卡片图片
    private TextView mTvDesc;//景点卡片描述信息
    private TextView mTvContent;//文案信息
    private View mBtnUnlock;//解锁btn
    private View mBtnOpen;//开启btn
    private View mClose;//关闭btn
    private ConstraintLayout mParent;
    private ConstraintSet mConstraintSet;
    private OnStatusBtnClickListener mListener;//回调事件
    private LottieAnimationView mLavUnlock;//解锁Lottie
    private LottieAnimationView mLavDone;//完成Lottie
    private ImageView mIvTagDone;//完成标记

    private ViewGroup mLevelShow;//关卡的显示
    private TextView firstLevel;
    private TextView secondLevel;
    private TextView thirdLevel;
    private ImageView firstLevelMask;
    private ImageView secondLevelMask;
    private ImageView thirdLevelMask;
    private ImageView mStar;
    private ImageView mBenefitHint;//福利提示
    /**
     * Filled once by ajc$preClinit and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;//静态环绕切片


    private ImageView mLevelTip;
    /**
     * Both lists are filled in init in first, second, third order, so index i lines up with the
     * i-th game level and with levelStatus[i].
     */
    private List<TextView> levels = new ArrayList<>();
    private List<ImageView> levelMasks = new ArrayList<>();
    /**
     * setLevels rewrites only the slots for levels that exist; with two levels, slot 2 keeps its
     * earlier value. bind reads slot 0 to pick a button, and each level tap passes its slot to
     * openBtnStatus.
     */
    private String[] levelStatus = {UNLOCK_STATUS, UNLOCK_STATUS, UNLOCK_STATUS};

    private ImageView mTopImage;

    /**
     * Created lazily by the first execShakeCard call and reused after that, so its end listener is
     * attached only once.
     */
    private ObjectAnimator mAnimator;
    private boolean mPopupShow;


    private ImageView ivCardPieces;//卡片碎片图

    /**
     * Set only by bind(bean, index).
     */
    private int indexInHomeList;//数组中的位置

    private ImageModel mBean;
    /**
     * Stays -1 until levelStatus highlights a level, and bind never resets it, so a rebound card
     * keeps the last highlighted level.
     */
    private int currentLevel = -1;

    static {
        // Runs the static setup so ajc$tjp_0 exists before the first click builds a join point
        // from it.
        ajc$preClinit();
    }

    public ImageModel getmBean() {
        return mBean;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FancyCard2.java", FancyCard2.class);
        // Describes onClick(View v) as a public void method-execution join point of this class.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.view.FancyCard2", "android.view.View", "v", "", "void"), 499);
    }

    public FancyCard2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FancyCard2(@NonNull Context context) {
        this(context, null);
    }

    public FancyCard2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Must run before bind: it resolves every child view and registers the click listener that the
     * other methods depend on. Sizing and visibility are decided here once per instance from
     * isFrom.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.view_fancty_card2, this);
        // TypedArray.getString returns null when the layout does not set the from attribute, which
        // sends the card down the non-home branch below.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FancyCard);
        if (obtainStyledAttributes != null) {
            this.isFrom = obtainStyledAttributes.getString(R.styleable.FancyCard_from);
        }
        mParent = findViewById(R.id.cl_parent_card);
        mConstraintSet = new ConstraintSet();

        mTopImage = findViewById(R.id.top);
        mImageCardView = findViewById(R.id.iv_card);
        mBtnUnlock = findViewById(R.id.btn_unlock);
        mBtnOpen = findViewById(R.id.btn_open);
        mBtnUnlock.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);
        mTvDesc = findViewById(R.id.tv_desc);
        mStar = findViewById(R.id.stars);
        mClose = findViewById(R.id.close);
        mLevelShow = findViewById(R.id.level_show);
        firstLevel = findViewById(R.id.one_level);
        secondLevel = findViewById(R.id.two_level);
        thirdLevel = findViewById(R.id.three_level);
        firstLevelMask = findViewById(R.id.one_mark);
        secondLevelMask = findViewById(R.id.two_mark);
        thirdLevelMask = findViewById(R.id.three_mark);
        mBenefitHint = findViewById(R.id.img_benefit_hint);
        mTvContent = findViewById(R.id.content);
        mLevelTip = findViewById(R.id.level_tip);

        mBg = findViewById(R.id.bg);
        ivCardPieces = findViewById(R.id.ivCardPieces);
        mLavUnlock = findViewById(R.id.lav_unlock);
        mLavDone = findViewById(R.id.lav_done);
        mIvTagDone = findViewById(R.id.iv_tag_done);


        levels.add(firstLevel);
        levels.add(secondLevel);
        levels.add(thirdLevel);
        levelMasks.add(firstLevelMask);
        levelMasks.add(secondLevelMask);
        levelMasks.add(thirdLevelMask);
        // The home list uses a square background and a 59:38 image at 61 percent of the width, and
        // hides the close, level, unlock, content, tip and benefit views.
        if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
            ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) mBg.getLayoutParams();
            bgParams.dimensionRatio = "96:96";
            mBg.setLayoutParams(bgParams);
            mImageCardView.setScaleType(ImageView.ScaleType.FIT_XY);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImageCardView.getLayoutParams();
            layoutParams.dimensionRatio = "59:38";
            layoutParams.matchConstraintPercentWidth = 0.61f;
            // Assigned as raw pixels, not converted from dp like the other sizes in this class.
            layoutParams.topMargin = 7;
            mImageCardView.setLayoutParams(layoutParams);

            mTopImage.setVisibility(View.GONE);
            mClose.setVisibility(View.GONE);
            mLevelShow.setVisibility(View.GONE);
            mBtnUnlock.setVisibility(View.GONE);
            mTvContent.setVisibility(View.GONE);
            mLevelTip.setVisibility(View.GONE);
            mBenefitHint.setVisibility(View.GONE);
            mImageCardView.setBackgroundResource(R.drawable.fancy_card_image_bg);

        } else {
            mImageCardView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImageCardView.getLayoutParams();
            layoutParams.dimensionRatio = "225:160";
            layoutParams.matchConstraintPercentWidth = 0.72f;
            mImageCardView.setLayoutParams(layoutParams);

            mClose.setVisibility(View.VISIBLE);
            mLevelShow.setVisibility(View.VISIBLE);
            mBtnUnlock.setVisibility(View.VISIBLE);
            mTvContent.setVisibility(View.VISIBLE);
            mLevelTip.setVisibility(View.VISIBLE);

            if (mBean != null) {
                mBenefitHint.setVisibility(PixelPaintExpEntry.canShowBenefit() && mBean.existBenefitPiece() &&
                        mBean.isBenefitNone()
                        ? View.VISIBLE : View.INVISIBLE);
            }

        }

        // In the lottery layout the three masks sit on circle constraints, so a 20 dp circleRadius
        // moves them around their anchors.
        if (LOTTERY_SHOW.equals(isFrom)) {
            mTvContent.setVisibility(View.GONE);
            for (ImageView each : levelMasks) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) each.getLayoutParams();
                layoutParams.circleRadius = DimentionUtil.dp2px(20);
                each.setLayoutParams(layoutParams);
            }
        }
        mClose.setOnClickListener(this);
        // Recorded once for each constructed card, whichever source the card is for.
        StatRecorder.recordEvent("path_homepage", "fancy_card_show");
    }


    public void bind(ImageModel bean) {
        // Delegates with collect set to false; indexInHomeList keeps whatever value it already
        // had.
        bind(bean, false);
    }

    public void bind(ImageModel bean, int index) {
        // Records the list position and then binds exactly as bind(bean) does.
        this.indexInHomeList = index;
        bind(bean, false);
    }

    /**
     * Fills the card in a fixed order: images, done tag, stars, level states, buttons, content
     * text, then benefit hint. The level step must come before the button choice because the
     * choice reads levelStatus and currentLevel, which setLevels and levelStatus write.
     */
    public void bind(ImageModel bean, boolean collect) {
        // A null bean returns at once and leaves everything from the previous bind on screen.
        if (bean == null) return;
        this.mBean = bean;
        if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
            if (bean.isAnyComplete()) {
                mBg.setBackgroundResource(R.drawable.bg_fancy_card_complete);
            } else {
                mBg.setBackgroundResource(R.drawable.bg_fancy_card_normal);
            }
        }
        ImageLoader builder = ImageLoader.get();
        builder.url(bean.imageIconUrl);
        if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
            // The icon is requested at 220 by 156 dp on the home list and at 225 by 160 dp
            // elsewhere, matching the aspect ratios chosen in init.
            builder.override(DimentionUtil.dp2px(220), DimentionUtil.dp2px(156)).show(mImageCardView);


        } else {
            builder.override(DimentionUtil.dp2px(225), DimentionUtil.dp2px(160)).show(mImageCardView);
        }
        // Preloads the full-size original at the bean's total width and height so that opening the
        // picture later can reuse it.
        ImageLoader.get().url(bean.imageOrigin).override(bean.allWidth(), bean.allHeight()).preload(getContext());
        CityModel cityModel = ModelManager.getInstance().getCityByName(this.mBean.parentCityName);
        if (cityModel != null) {
            // The title strip is loaded only when the bean's parent city name resolves to a
            // CityModel; otherwise mTopImage keeps its previous image.
            ImageLoader.get().url(cityModel.cityCardTitle).show(mTopImage);
        }
        mTvDesc.setText(this.mBean.desc);
        // A non-empty completeGameLevels string marks the card done. On the home list the done
        // animation plays only the first time a given imageId is seen; every later bind, and every
        // non-home card, shows the static tag.
        if (bean.completeGameLevels != null && bean.completeGameLevels.length() > 0) {
            if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
                boolean imageVisited = PrefUtil.getKeyBoolean(PrefKeys.IMAGE_VISITED_PRIFIX + this.mBean.imageId, false);
                if (!imageVisited) {//没看过
                    mLavDone.setVisibility(VISIBLE);
                    LottieAnimUtils.startLottieAnim(mLavDone, "lottie_tag_done");
                    // The visited flag is saved as soon as the animation starts, so a card rebound
                    // before the animation ends skips straight to the static tag.
                    PrefUtil.setKey(PrefKeys.IMAGE_VISITED_PRIFIX + this.mBean.imageId, true);
                    mLavDone.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once the animation ends, the static done tag replaces the animation
                            // view.
                            mLavDone.setVisibility(GONE);
                            mIvTagDone.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    mIvTagDone.setVisibility(VISIBLE);
                }
            } else {
                mIvTagDone.setVisibility(VISIBLE);
            }
            StatRecorder.recordEvent("path_homepage", "home_fancy_card_done");
        } else {
            mIvTagDone.setVisibility(GONE);
        }
        String star = this.mBean.star;
        // Star strings "1" to "5" pick a drawable; any other value, null included, leaves the
        // previous image in place.
        if (TextUtils.equals(star, "1")) {
            mStar.setImageResource(R.drawable.one_star);
        } else if (TextUtils.equals(star, "2")) {
            mStar.setImageResource(R.drawable.two_star);
        } else if (TextUtils.equals(star, "3")) {
            mStar.setImageResource(R.drawable.three_star);
        } else if (TextUtils.equals(star, "4")) {
            mStar.setImageResource(R.drawable.four_star);
        } else if (TextUtils.equals(star, "5")) {
            mStar.setImageResource(R.drawable.five_star);
        }
        // Copies the next level into mBean.level before setLevels runs, so setLevels highlights
        // that level and, through levelStatus, also sets currentLevel. An index outside the level
        // list leaves mBean.level as it was.
        int nextLevelIndex = this.mBean.nextLevelIndex();
        List<GameLevel> allLevel = this.mBean.getAllGameLevel();
        if (nextLevelIndex >= 0 && allLevel != null && nextLevelIndex < allLevel.size() && allLevel.get(nextLevelIndex) != null) {
            this.mBean.level = allLevel.get(nextLevelIndex).level;
        }
        setLevels(allLevel, nextLevelIndex);
        firstLevel.setOnClickListener(this);
        secondLevel.setOnClickListener(this);
        thirdLevel.setOnClickListener(this);

        // Button choice follows the first level's status. An unlocked or completed level is open,
        // so the open button applies instead of unlock.
        if (!TextUtils.equals(levelStatus[0], LOCK_STATUS)) {
            if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
                mBtnOpen.setVisibility(GONE);
            } else {
                mBtnOpen.setVisibility(VISIBLE);
            }
            mBtnUnlock.setVisibility(GONE);
        } else {
            mBtnOpen.setVisibility(GONE);
            if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
                mBtnUnlock.setVisibility(GONE);
            } else {
                mBtnUnlock.setVisibility(VISIBLE);
            }
        }

        // On the home list the pieces overlay shows for any unlockType other than 0, and the shake
        // starts at once. This cast requires the card's context to be an Activity.
        if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
            if (this.mBean.unlockType == 0) {
                ivCardPieces.setVisibility(GONE);
            } else {
                ivCardPieces.setVisibility(VISIBLE);
                execShakeCard((Activity) getContext());
            }
        }

        if (!TextUtils.equals(this.isFrom, HOME_SHOW)) {//不在首页里面显示
            // Once any level has been highlighted, this choice replaces the one made from
            // levelStatus[0]: unlockType 1 shows unlock, and any other value shows open.
            if (currentLevel != -1) {
                if (mBean != null) {
                    if (this.mBean.unlockType == 1) {
                        mBtnOpen.setVisibility(GONE);
                        mBtnUnlock.setVisibility(VISIBLE);
                    } else {
                        mBtnOpen.setVisibility(VISIBLE);
                        mBtnUnlock.setVisibility(GONE);
                    }
                } else {
                    mBtnOpen.setVisibility(GONE);
                    mBtnUnlock.setVisibility(VISIBLE);
                }
            }
        }

        if (TextUtils.equals(this.isFrom, HOME_SHOW)) {

            if (TextUtils.isEmpty(bean.levelsUnLockStatus)) {
                mTvContent.setVisibility(GONE);
            } else {
                mTvContent.setVisibility(GONE);
            }
        } else {

            // Off the home list an empty levelsUnLockStatus shows the locked prompt, and a
            // non-empty one shows the unlocked text.
            if (TextUtils.isEmpty(bean.levelsUnLockStatus)) {
                if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
                    mTvContent.setVisibility(GONE);
                } else {
                    mTvContent.setVisibility(VISIBLE);
                    mTvContent.setText("打卡上一景点即可解锁！");
                }
            } else {
                if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
                    mTvContent.setVisibility(GONE);
                } else {
                    mTvContent.setVisibility(VISIBLE);
                    mTvContent.setText("当前景点已解锁~");
                }
            }
        }

        if (mBean != null && !TextUtils.equals(isFrom, HOME_SHOW)) {
            // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when
            // the benefit conditions change between binds.
            mBenefitHint.setVisibility(PixelPaintExpEntry.canShowBenefit() && mBean.existBenefitPiece() &&
                    mBean.isBenefitNone() ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Picks one of three drawables from the spot's position, changing every three positions.
     * Example: positionInCity 5 gives (6 / 3) % 3 = 2, which is dim_icon_2, and positions 0 and 1
     * give 0, which is dim_icon_0. A negative remainder matches none of the checks and falls back
     * to dim_icon_0.
     */
    private int getRandomId() {
        if (mBean == null) return R.drawable.dim_icon_0;
        if (((mBean.positionInCity + 1) / 3) % 3 == 0) {
            return R.drawable.dim_icon_0;
        } else if (((mBean.positionInCity + 1) / 3) % 3 == 1) {
            return R.drawable.dim_icon_1;
        } else if (((mBean.positionInCity + 1) / 3) % 3 == 2) {
            return R.drawable.dim_icon_2;
        }
        return R.drawable.dim_icon_0;
    }

    private void setLevels(List<GameLevel> gameLevelList, int index) {
        // When the bean's levelsUnLockStatus field is empty, the value from
        // getLevelsUnLockStatus() is used instead.
        String completedLevels = this.mBean.completeGameLevels;
        String unlockedLevels = this.mBean.levelsUnLockStatus;
        if (TextUtils.isEmpty(unlockedLevels)) {
            unlockedLevels = this.mBean.getLevelsUnLockStatus();
        }
        if (gameLevelList != null && gameLevelList.size() > 0) {
            if (!TextUtils.equals(this.isFrom, HOME_SHOW)) {
                mLevelShow.setVisibility(VISIBLE);
            }
            // Each game level i writes levelStatus[i] and sets the mask and text of the i-th slot
            // in levels and levelMasks.
            for (int i = 0; i < gameLevelList.size(); i++) {
                GameLevel gameLevel = gameLevelList.get(i);
                ImageView levelMask = levelMasks.get(i);
                if (!TextUtils.isEmpty(unlockedLevels)) {
                    // Uses a substring test on the level number's decimal text: level 2 counts as
                    // unlocked whenever "2" appears anywhere in the string.
                    if (unlockedLevels.contains(String.valueOf(gameLevel.level))) {
                        levelMask.setVisibility(GONE);
                        levelStatus[i] = UNLOCK_STATUS;
                        levelMaskStatus(levelMask, UNLOCK_STATUS);
                    } else {
                        levelMask.setVisibility(VISIBLE);
                        levelStatus[i] = LOCK_STATUS;
                        levelMaskStatus(levelMask, LOCK_STATUS);
                    }
                } else {
                    levelMask.setVisibility(VISIBLE);
                    levelStatus[i] = LOCK_STATUS;
                    levelMaskStatus(levelMask, LOCK_STATUS);
                }
                // Completion is checked after lock status and replaces it, so a level listed in
                // both strings ends up complete.
                if (!TextUtils.isEmpty(completedLevels) && completedLevels.contains(String.valueOf(gameLevel.level))) {
                    levelStatus[i] = COMPLETE_STATUS;
                    levelMaskStatus(levelMask, COMPLETE_STATUS);
                }
                // The label shows the squared piece count: pieces 4 gives (int) 16.0 = 16.
                int numPieces = (int) Math.pow(gameLevel.pieces, 2);
                if (levels.get(i) != null) {
                    levels.get(i).setText(String.valueOf(numPieces));
                }

                // Only the level equal to mBean.level, which bind just set, gets highlighted.
                if (gameLevel.level == this.mBean.level) {
                    levelStatus(levels.get(i));
                }
            }
        } else {
            mLevelShow.setVisibility(GONE);
        }
    }

    /**
     * The visibility set last is the one that stays: only complete shows a mask, with the finish
     * image, while lock and unlock leave it INVISIBLE. This also replaces the visibility set just
     * before this call in setLevels.
     */
    private void levelMaskStatus(ImageView mask, String status) {
        mask.setVisibility(VISIBLE);
        if (TextUtils.equals(status, LOCK_STATUS)) {
            mask.setImageResource(R.drawable.fancy_card_lock_mask);
            mask.setVisibility(INVISIBLE);
        } else if (TextUtils.equals(status, COMPLETE_STATUS)) {
            mask.setImageResource(R.drawable.fancy_card_finish_mask);
        } else {
            mask.setVisibility(INVISIBLE);
        }
    }

    public void setOnStatusBtnClickListener(OnStatusBtnClickListener listener) {
        mListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Runs before the closure is dispatched, on every click.
        com.bytedance.applog.b.a.a(v);
        // Every click goes through the tracing aspect. The actual handling runs in
        // onClick_aroundBody0, reached through AjcClosure1.
        com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Dispatches a click by comparing the view with each child. Unlock and open report to the
     * listener only after resetProgressIfNeed succeeds, close reports at once, and a level tap
     * changes the buttons and the highlight but calls no listener.
     */
    static final void onClick_aroundBody0(FancyCard2 fancyCard2, View v, JoinPoint joinPoint) {
        // Level taps skip the fast double-click check; every other view is ignored while
        // FastClickUtils reports a fast double click.
        if (v == fancyCard2.firstLevel || v == fancyCard2.secondLevel || v == fancyCard2.thirdLevel || !FastClickUtils.getInstance().isFastDoubleClick()) {
            if (v == fancyCard2.mBtnUnlock) {
                if (fancyCard2.mListener != null) {
                    // The click sound and statistic run immediately, while the listener runs later
                    // from the callback and only if the database record was found.
                    fancyCard2.resetProgressIfNeed(success -> {
                        if (success) {
                            fancyCard2.mListener.onStatusBtnClick(TYPE_CLICK_UNLOCK, fancyCard2.mBean);
                        }
                    });
                }
                StatRecorder.recordEvent("path_homepage", "fancy_card_unlock_click");
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
            } else if (v == fancyCard2.mBtnOpen) {
                if (fancyCard2.mListener != null) {
                    fancyCard2.resetProgressIfNeed(success -> {
                        if (success) {
                            fancyCard2.mListener.onStatusBtnClick(TYPE_CLICK_OPEN, fancyCard2.mBean);
                        }
                    });
                }
                StatRecorder.recordEvent("path_homepage", "fancy_card_start_click");
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
            } else if (v == fancyCard2.mClose) {
                // Close has no database step, so the listener gets onClosebtn right away.
                if (fancyCard2.mListener != null) {
                    fancyCard2.mListener.onClosebtn();
                }
                StatRecorder.recordEvent("path_homepage", "fancy_card_close_click");
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
            } else if (v == fancyCard2.firstLevel) {
                // Level slot 0 maps to firstLevel, 1 to secondLevel and 2 to thirdLevel, matching
                // the order of the levels list.
                StatRecorder.recordEvent("path_homepage", "firstLevel");
                fancyCard2.openBtnStatus(fancyCard2.levelStatus[0], fancyCard2.firstLevel);
            } else if (v == fancyCard2.secondLevel) {
                StatRecorder.recordEvent("path_homepage", "secondLevel");
                fancyCard2.openBtnStatus(fancyCard2.levelStatus[1], fancyCard2.secondLevel);
            } else if (v == fancyCard2.thirdLevel) {
                StatRecorder.recordEvent("path_homepage", "thirdLevel");
                fancyCard2.openBtnStatus(fancyCard2.levelStatus[2], fancyCard2.thirdLevel);
            }
        }
    }


    /**
     * Reports false when there is no bean or when no stored record matches realId. Otherwise, if
     * the stored level differs from the level captured here, the bean's progress is reset, and
     * true is reported. The first function's boolean is handed to the second, which forwards it to
     * cb when cb is not null.
     */
    private void resetProgressIfNeed(@Nullable Callback<Boolean> cb) {
        if (mBean == null) {
            if (cb != null) {
                cb.call(false);
            }
            return;
        }
        // Read before the work is handed off, so the comparison uses the level selected at click
        // time, even if mBean.level changes before the record comes back.
        int level = mBean.level;
        RxUtils.io(c -> {
                    ImageModel model = DbImageModel.findByIdSync(mBean.realId);
                    if (model == null) {
                        return false;
                    }
                    if (model.level != level) {
                        mBean.resetProgress();
                    }
                    return true;
                },
                c -> {
                    if (cb != null) {
                        cb.call(c);
                    }
                });
    }

    /**
     * The button choice depends only on the bean's unlockType (1 shows unlock, anything else shows
     * open) and not on the status passed in. The home list hides both buttons either way, and the
     * tapped level is then highlighted.
     */
    private void openBtnStatus(String status, TextView level) {
        String tmpUnlockType;
        if (mBean != null) {
            tmpUnlockType = mBean.unlockType == 1 ? LOCK_STATUS : UNLOCK_STATUS;
        } else {
            tmpUnlockType = UNLOCK_STATUS;
        }
        if (TextUtils.equals(tmpUnlockType, LOCK_STATUS)) {
            if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
                mBtnUnlock.setVisibility(GONE);
            } else {
                mBtnUnlock.setVisibility(VISIBLE);
            }
            mBtnOpen.setVisibility(GONE);
        } else if (TextUtils.equals(tmpUnlockType, UNLOCK_STATUS)) {
            mBtnUnlock.setVisibility(GONE);
            if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
                mBtnOpen.setVisibility(GONE);
            } else {
                mBtnOpen.setVisibility(VISIBLE);
            }

        } else if (TextUtils.equals(tmpUnlockType, COMPLETE_STATUS)) {
            mBtnUnlock.setVisibility(GONE);
            if (TextUtils.equals(this.isFrom, HOME_SHOW)) {
                mBtnOpen.setVisibility(GONE);
            } else {
                mBtnOpen.setVisibility(VISIBLE);
            }
        }
        levelStatus(level);
    }

    /**
     * Highlights the given level TextView and makes all the others normal. It also writes the
     * selected game level into both mBean.level and currentLevel, which the next unlock or open
     * click and the next bind read.
     */
    private void levelStatus(TextView level) {
        if (levels == null || levels.size() == 0) {
            return;
        }
        // Dereferences mBean, so this must not run before a non-null bind.
        List<GameLevel> gameLevels = mBean.getAllGameLevel();
        if (gameLevels == null || gameLevels.size() == 0) {
            return;
        }

        // A TextView that is not in levels gives index -1, so every level is drawn as normal and
        // neither mBean.level nor currentLevel changes.
        int index = levels.indexOf(level);
        for (int i = 0; i < levels.size(); i++) {
            TextView select = levels.get(i);
            if (i == index) {
                select.setTextColor(getContext().getResources().getColor(R.color.fancy_select_level_text_color));
                if (LOTTERY_SHOW.equals(isFrom)) {
                    // Selected text is 9 dp in the lottery layout and 5 dp elsewhere, against 6
                    // and 3 for the unselected levels.
                    select.setTextSize(DimentionUtil.dp2px(9));
                } else {
                    select.setTextSize(DimentionUtil.dp2px(5));
                }
                GameLevel level1 = gameLevels.get(i);
                mBean.level = level1.level;
                currentLevel = level1.level;
            } else {
                select.setTextColor(getContext().getResources().getColor(R.color.fancy_normal_level_text_color));
                if (LOTTERY_SHOW.equals(isFrom)) {
                    select.setTextSize(DimentionUtil.dp2px(6));
                } else {
                    select.setTextSize(DimentionUtil.dp2px(3));
                }
            }
        }
    }

    /**
     * Implemented by the host; it receives TYPE_CLICK_UNLOCK or TYPE_CLICK_OPEN with the bound
     * bean, and the close button calls onClosebtn.
     */
    public interface OnStatusBtnClickListener {
        boolean onStatusBtnClick(int type, ImageModel bean);

        void onClosebtn();

        void onRewardClick();
    }


    public void stopShakeCard() {
        // Sets mPopupShow and stops both the running animation and any pending restart.
        mPopupShow = true;
        releaseAnimation();
    }

    /**
     * Requires a bound bean. Shakes while the benefit has not been received; otherwise it stops
     * the shake and hides the pieces overlay.
     */
    public void startShakeCard() {
        mPopupShow = false;
        if (!mBean.isBenefitReceived()) {
            execShakeCard((Activity) getContext());
        } else {
            releaseAnimation();
            ivCardPieces.setVisibility(GONE);
        }
    }

    /**
     * The order matters: cancel() also fires the animator's end listener, which queues a new
     * delayed restart, and removeCallbacksAndMessages(null) afterwards clears that message as
     * well.
     */
    private void releaseAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FancyCard2.this.execShakeCard((Activity) getContext());
        }
    };

    /**
     * Does nothing once the Activity is no longer alive, which ends the restart loop.
     */
    public void execShakeCard(Activity activity) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        if (mAnimator == null) {
            mAnimator = shakeKeyframe(ivCardPieces, MAX_SHAKE_ROTATION, 800);
            mAnimator.addListener(new AnimationUtil.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Waits 700 + 600 = 1300 ms after each 800 ms shake before the next one
                    // starts.
                    mHandler.sendEmptyMessageDelayed(0, 700 + 600);
                }
            });
        }
        mAnimator.start();
    }


    /**
     * 左右摇晃的旋转关键帧动画
     *
     * @param target  摇晃的视图
     * @param degrees 振幅
     * @param time    组合时间
     */
    public ObjectAnimator shakeKeyframe(View target, int degrees, int time) {
        // Example: with a start rotation of 10 and 30 degrees, the keyframes at 0, 0.2, 0.4, 0.6,
        // 0.8 and 1 are 10, -20, 30 (40 clamped), -20, 30 and 10, spread over 800 ms in steps of
        // 160 ms.
        final int origRotation = (int) target.getRotation();
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, origRotation),
                        Keyframe.ofFloat(.2f, verifyRotation(origRotation - degrees)),
                        Keyframe.ofFloat(.4f, verifyRotation(origRotation + degrees)),
                        Keyframe.ofFloat(.6f, verifyRotation(origRotation - degrees)),
                        Keyframe.ofFloat(.8f, verifyRotation(origRotation + degrees)),
                        Keyframe.ofFloat(1f, origRotation))).setDuration(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the shake and its pending restart when the card leaves the window, so mHandler
        // stops calling execShakeCard for a card that is gone.
        releaseAnimation();
    }

    private int mPos;

    public int getPos() {
        return mPos;
    }

    public void setPos(int mPos) {
        this.mPos = mPos;
    }

    /**
     * Clamps an angle to the range -30 to 30: -45 becomes -30, 40 becomes 30, and 12 stays 12.
     */
    private int verifyRotation(int origRotation) {
        if (origRotation < -MAX_SHAKE_ROTATION) {
            origRotation = -MAX_SHAKE_ROTATION;
        }
        if (origRotation > MAX_SHAKE_ROTATION) {
            origRotation = MAX_SHAKE_ROTATION;
        }
        return origRotation;
    }

    /**
     * Carries the click's arguments to onClick_aroundBody0 when run is invoked.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // The state array follows the order onClick built it in: the card, the clicked view,
            // then the join point.
            Object[] state = this.state;
            FancyCard2.onClick_aroundBody0((FancyCard2)state[0], (View)state[1], (JoinPoint)state[2]);
            return null;
        }
    }
}
