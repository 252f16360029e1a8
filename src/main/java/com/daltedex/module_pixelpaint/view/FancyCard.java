/*
 * Renders one puzzle image as a card, in one of three modes chosen by the "from" XML attribute: a
 * compact home-list card, a lottery variant, or a full detail card. The caller passes a CupBean
 * reward and an ImageModel to bind. bind fills the image, title, reward row, level tabs, the Open
 * and Unlock buttons and the benefit bubble. Clicks on these views go to the registered
 * OnStatusBtnClickListener. Open and Unlock first go through an IO-thread check that can reset the
 * model's progress. A Handler-driven loop keeps a piece icon shaking until the activity dies or
 * the view detaches.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketSuccessDialog;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.puzzle.bean.GameLevel;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.daltedex.module_pixelpaint.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Selected state lives in mBean.level and currentLevel, and per-tab status lives in levelStatus.
 * Later clicks and button choices depend on these, so bind must run before any click is handled.
 */
public class FancyCard extends FrameLayout implements View.OnClickListener {

    /**
     * Per-tab status values kept in levelStatus and passed to levelMaskStatus to pick each tab's
     * mask.
     */
    public static final String COMPLETE_STATUS = "complete";
    public static final String UNLOCK_STATUS = "unlock";
    public static final String LOCK_STATUS = "lock";
    /**
     * Type codes handed to OnStatusBtnClickListener.onStatusBtnClick; Unlock and Open buttons send
     * TYPE_CLICK_UNLOCK and TYPE_CLICK_OPEN.
     */
    public static final int TYPE_CLICK_REPLAY = 0;
    public static final int TYPE_CLICK_UNLOCK = 1;
    public static final int TYPE_CLICK_OPEN = 2;

    /**
     * Values of the "from" attribute; HOME_SHOW hides most detail views, and LOTTERY_SHOW enlarges
     * tab masks and level text.
     */
    public static final String HOME_SHOW = "home_show";
    public static final String OTHER_SHOW_CLOSE = "other_show_close";
    public static final String LOTTERY_SHOW = "lottery_show";
    /**
     * Limit, in degrees, for the shake animation; verifyRotation clamps every keyframe angle into
     * -30..30.
     */
    public static final int MAX_SHAKE_ROTATION = 30;
    private TextView mTvContent;
    private ImageView mTopImage;
    private ImageView mImageCardView;
    private ImageView mLevelTip;
    private View mBtnUnlock;
    private View mBtnOpen;
    private View mBtnBackHome;
    private TextView mTvDesc;
    private View mClose;
    private ViewGroup mLevelShow;
    private View mBg;
    /**
     * Model from the latest bind; null until then. levelStatus and the click handlers read and
     * write its level field.
     */
    ImageModel mBean;
    private TextView firstLevel;
    private TextView secondLevel;
    private TextView thirdLevel;
    private ImageView firstLevelMask;
    private ImageView secondLevelMask;
    private ImageView thirdLevelMask;
    private ConstraintSet mConstraintSet;
    private int indexInHomeList;
    /**
     * Defaults to HOME_SHOW, but init overwrites it from the attribute, which can leave it null
     * when the attribute is absent.
     */
    private String isFrom = HOME_SHOW;
    private ImageView mBenefitHint;
    private List<TextView> levels = new ArrayList<>();
    private List<ImageView> levelMasks = new ArrayList<>();
    /**
     * Status of the three tabs in display order, rewritten by setLevels on each bind; index 0
     * decides the default Open/Unlock choice.
     */
    private String[] levelStatus = {UNLOCK_STATUS, UNLOCK_STATUS, UNLOCK_STATUS};
    /**
     * Level number of the highlighted tab, or -1 until levelStatus has highlighted one; bind only
     * re-picks the buttons by unlockType once it is set.
     */
    private int currentLevel = -1;
    LottieAnimationView mLavReward;
    private LottieAnimationView mLavUnlock;
    private LottieAnimationView mLavDone;
    private ImageView mIvTagDone;

    private ImageView ivCardPieces;
    private boolean mPopupShow;

    private TextView mTvSuccessCondition;
    private ImageView mIvRewardCoin;
    private TextView mTvRewardCoin;
    private TextView mTvTitleName;
    private ImageView ivBadge;

    public FancyCard(@NonNull Context context) {
        this(context, null);
    }

    public FancyCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the layout, reads the mode, caches child views and applies mode-specific layout
     * params. The three level views and masks are added to their lists in display order, so index
     * i in levels, levelMasks and levelStatus all refer to the same tab.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.view_fancy_card_new,this);
        // TypedArray.getString returns null when the card's XML does not set the "from" attribute,
        // and a null mode matches neither HOME_SHOW nor LOTTERY_SHOW, so such a card gets the
        // detail layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FancyCard);
        if (ta != null) {
            isFrom = ta.getString(R.styleable.FancyCard_from);
        }
        mConstraintSet = new ConstraintSet();
        mTopImage = findViewById(R.id.top);
        mImageCardView =  findViewById(R.id.iv_card);
        mBtnUnlock = findViewById(R.id.btn_unlock);
        mBtnOpen = findViewById(R.id.btn_open);
        mBtnUnlock.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);

        mBtnBackHome = findViewById(R.id.tv_back_home);
        mBtnBackHome.setOnClickListener(this);
        mTvDesc = findViewById(R.id.tv_desc);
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
        mLavReward = findViewById(R.id.lav_reward);
        mLavUnlock = findViewById(R.id.lav_unlock);
        mLavDone = findViewById(R.id.lav_done);
        mIvTagDone = findViewById(R.id.iv_tag_done);
        initView();

        levels.add(firstLevel);
        levels.add(secondLevel);
        levels.add(thirdLevel);
        levelMasks.add(firstLevelMask);
        levelMasks.add(secondLevelMask);
        levelMasks.add(thirdLevelMask);

        // Home mode shrinks the card: background ratio 177:152 and an image at 72% width with
        // ratio 110:78. It hides the title image, tabs, Unlock button, content, tip and benefit
        // hint.
        if (TextUtils.equals(isFrom, HOME_SHOW)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mBg.getLayoutParams();
            params.dimensionRatio = "177:152";
            mBg.setLayoutParams(params);
            mImageCardView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mImageCardView.getLayoutParams();
            layoutParams.dimensionRatio = "110:78";
            layoutParams.matchConstraintPercentWidth = 0.72f;
            layoutParams.topMargin = 20;
            mImageCardView.setLayoutParams(layoutParams);
            mTopImage.setVisibility(GONE);
            mClose.setVisibility(GONE);

            mLevelShow.setVisibility(GONE);
            mBtnUnlock.setVisibility(GONE);
            mTvContent.setVisibility(GONE);
            mLevelTip.setVisibility(GONE);
            mBenefitHint.setVisibility(GONE);
        } else {
            mImageCardView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mImageCardView.getLayoutParams();
            params.dimensionRatio = "225:160";
            params.matchConstraintPercentWidth = 0.72f;
            mImageCardView.setLayoutParams(params);
            mBtnUnlock.setVisibility(VISIBLE);
            if(mBean!=null){
                mBenefitHint.setVisibility(PixelPaintExpEntry.canShowBenefit() && mBean.existBenefitPiece() && mBean.isBenefitNone() ? VISIBLE : INVISIBLE);
            }
        }

        // Lottery mode moves each tab mask to a 20 dp circle radius around its constraint anchor
        // and hides the content text.
        if (LOTTERY_SHOW.equals(isFrom)) {
            mTvContent.setVisibility(GONE);
            for (ImageView imageView : levelMasks) {
                ConstraintLayout.LayoutParams levelParams = (ConstraintLayout.LayoutParams)imageView.getLayoutParams();
                levelParams.circleRadius = DimentionUtil.dp2px(20);
                imageView.setLayoutParams(levelParams);
            }
        }
        // Close is hidden for every mode after the branches above, though its click listener is
        // still registered.
        mClose.setVisibility(View.GONE);
        mClose.setOnClickListener(this);
        mLavReward.setOnClickListener(this);

        // Logged once per constructed card, whatever the mode.
        StatRecorder.recordEvent("path_homepage", "fancy_card_show");
    }

    /**
     * Sets the level label from RewardManager's current level, formatted in the China locale, e.g.
     * level 7 gives "第7关". It also caches the reward-row and title views that bindView fills.
     */
    private void initView() {
        TextView tvLevel = findViewById(R.id.tv_level);
        int level = RewardManager.getInst().getCurrentLevel();
        tvLevel.setText(String.format(Locale.CHINA, "第%d关", level));
        mTvSuccessCondition = findViewById(R.id.tv_success_condition);
        mIvRewardCoin = findViewById(R.id.iv_coin);
        mTvRewardCoin = findViewById(R.id.tv_coin);
        ivBadge = findViewById(R.id.iv_badge);
        mTvTitleName = findViewById(R.id.tv_title_name);
    }

    /**
     * Fills the time limit, title and reward row. With a null CupBean the reward row keeps its
     * previous content; a coupon beats cash, and cash beats plain coins.
     */
    @SuppressLint("DefaultLocale")
    private void bindView(CupBean data) {
        if (mBean != null) {
            // Time limit in milliseconds grows with the square of the pieces per side: 3 pieces
            // gives 3*3*10*1000 = 90000 ms, formatted with the mm:ss pattern.
            int time = mBean.pieces() * mBean.pieces() * 10 * 1000;
            mTvSuccessCondition.setText(String.format("%s内完成拼图", DateUtil.formatDate(time, "mm:ss")));
            mTvTitleName.setText(mBean.parentCityName + "-" + mBean.name);
        }
        if (data != null) {
            // Coupons also swap the back-home button background and hide the badge; the cash and
            // coin branches leave both as they were.
            if (data.isCoupon()) {
                mBtnBackHome.setBackground(ContextCompat.getDrawable(mBtnBackHome.getContext(), R.drawable.ic_dialog_game_puzzle_back));
                mIvRewardCoin.setImageResource(R.drawable.ic_reward_coupon);
                ivBadge.setVisibility(GONE);
                mTvRewardCoin.setText(String.format("提现券+%s", data.num));
            } else if (data.showCash()) {
                mIvRewardCoin.setImageResource(R.drawable.ic_reward_red_packet);
                mTvRewardCoin.setText(String.format("%s元", RewardManager.formatCashShow(data.num)));
            } else {
                mIvRewardCoin.setImageResource(R.drawable.ic_reward_coin);
                mTvRewardCoin.setText(String.format("%s", data.num));
            }
        }
    }

    public void bind(CupBean data,ImageModel model) {
        bind(data,model,false);
    }

    /**
     * Binds with an empty CupBean, so the reward row shows whatever an empty bean's num and flags
     * produce.
     */
    public void bind(ImageModel mBean) {
        bind(new CupBean(),mBean,false);
    }

    public void bind(ImageModel mBean, int indexInHomeList) {
        this.indexInHomeList = indexInHomeList;
        bind(new CupBean(),mBean,false);
    }

    /**
     * Returns at once on a null model, leaving the previous binding in place. Otherwise it stores
     * the model, loads images, sets the done tag, selects the next level, builds the tabs and then
     * decides buttons and bubbles. The order matters: setLevels writes levelStatus and
     * currentLevel, which the button logic below reads.
     */
    public void bind(CupBean data,ImageModel model, boolean showLevels) {
        if (model == null) {
            return;
        }
        this.mBean = model;

        bindView(data);

        ImageLoader loader = ImageLoader.get();
        loader.url(model.imageIconUrl);
        if (TextUtils.equals(isFrom, HOME_SHOW)) {
            loader.override(DimentionUtil.dp2px(220), DimentionUtil.dp2px(156)).show(mImageCardView);
        } else {
            loader.override(DimentionUtil.dp2px(225), DimentionUtil.dp2px(160)).show(mImageCardView);
        }
        // Preloads the full-size image at the model's full dimensions so a later open can use the
        // loaded copy.
        ImageLoader.get().url(model.imageOrigin).override(model.allWidth(), model.allHeight()).preload(getContext());

        CityModel cityModel = ModelManager.getInstance().getCityByName(mBean.parentCityName);
        if (cityModel != null) {
            ImageLoader.get().url(cityModel.cityCardTitle).show(mTopImage);
        }
        mTvDesc.setText(mBean.desc);

        // A non-empty completeGameLevels marks the image as done.
        if (mBean.completeGameLevels != null && mBean.completeGameLevels.length()>0) {
            if (TextUtils.equals(isFrom, HOME_SHOW)) {
                // The per-image pref makes the done animation play only on the first home bind.
                // Later binds show the static tag, and the pref is written before the animation
                // ends so a quick rebind does not replay it.
                if (PrefUtil.getKeyBoolean(PrefKeys.IMAGE_VISITED_PRIFIX + mBean.imageId, false)) {
                    mIvTagDone.setVisibility(VISIBLE);
                } else {
                    mLavDone.setVisibility(VISIBLE);
                    LottieAnimUtils.startLottieAnim(mLavDone, "lottie_tag_done");
                    PrefUtil.setKey(PrefKeys.IMAGE_VISITED_PRIFIX + mBean.imageId, true);
                    mLavDone.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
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
                }
            } else {
                mIvTagDone.setVisibility(VISIBLE);
            }
            StatRecorder.recordEvent("path_homepage", "home_fancy_card_done");
        } else {
            mIvTagDone.setVisibility(GONE);
        }

        // Picks the next level to play and stores its level number in mBean.level when the index
        // is within the list; setLevels then highlights the tab whose level equals mBean.level.
        int minLevelPos = mBean.nextLevelIndex();
        List<GameLevel> gameLevels = mBean.getAllGameLevel();
        if (minLevelPos >= 0 && gameLevels != null
                && minLevelPos < gameLevels.size()
                && gameLevels.get(minLevelPos) != null) {
            mBean.level = gameLevels.get(minLevelPos).level;
        }
        setLevels(gameLevels, minLevelPos);

        // Tab listeners are set on every bind, after setLevels has filled levelStatus, so a tab
        // click reads current status.
        firstLevel.setOnClickListener(this);
        secondLevel.setOnClickListener(this);
        thirdLevel.setOnClickListener(this);
        // Button choice follows the first level's status. An unlocked or completed level is open,
        // so Open is shown; a locked one shows Unlock. The home card hides both.
        if (!TextUtils.equals(levelStatus[0], LOCK_STATUS)) {
            if (TextUtils.equals(isFrom, HOME_SHOW)) {
                mBtnOpen.setVisibility(GONE);
            } else {
                mBtnOpen.setVisibility(VISIBLE);
            }
            mBtnUnlock.setVisibility(GONE);
        } else {
            mBtnOpen.setVisibility(GONE);
            if (TextUtils.equals(isFrom, HOME_SHOW)) {
                mBtnUnlock.setVisibility(GONE);
            } else {
                mBtnUnlock.setVisibility(VISIBLE);
            }
        }

        // Home cards show the shaking pieces icon only for unlockType other than 0 and start the
        // shake loop right away; this casts the context to Activity.
        if(TextUtils.equals(isFrom, HOME_SHOW)){
            if(mBean.unlockType == 0) {
                ivCardPieces.setVisibility(GONE);
            }else{
                ivCardPieces.setVisibility(VISIBLE);
                execShakeCard((Activity) getContext());
            }
        }

        // 首页福利入口处理
        if(TextUtils.equals(isFrom, HOME_SHOW)) {
            // Bubble animation depends on progress. With no level complete it plays the pieces
            // bubble. After a completion it plays the plain bubble once a benefit was got, and the
            // get-reward bubble otherwise. Without benefits or a benefit piece the bubble is
            // stopped and hidden.
            if (PixelPaintExpEntry.canShowBenefit() && mBean.existBenefitPiece()) {
                mLavReward.setVisibility(VISIBLE);
                if(mBean.isAnyComplete()){
                    if (mBean.isBenefitGot()) {
                        LottieAnimUtils.startLottieAnim(mLavReward, "reward_bubble_json", true);
                    } else {
                        StatRecorder.recordEvent("path_benefit", "get_reward_bubble");
                        LottieAnimUtils.startLottieAnim(mLavReward, "get_reward_bubble_json", true);
                    }
                }else{
                    LottieAnimUtils.startLottieAnim(mLavReward, "supian_bubble_json", true);
                }
            } else {
                cancelRewardAnimation();
            }
        }

        // Non-home cards re-pick the buttons once a tab is highlighted: unlockType 1 shows Unlock,
        // any other type shows Open. This replaces the choice made from levelStatus[0] above.
        if (!TextUtils.equals(isFrom, HOME_SHOW)){
            if (currentLevel != -1) {
                if (mBean != null) {
                    if (mBean.unlockType == 1) {
                        mBtnOpen.setVisibility(View.GONE);
                        mBtnUnlock.setVisibility(View.VISIBLE);
                    } else {
                        mBtnOpen.setVisibility(View.VISIBLE);
                        mBtnUnlock.setVisibility(View.GONE);
                    }
                } else {
                    mBtnOpen.setVisibility(View.GONE);
                    mBtnUnlock.setVisibility(View.VISIBLE);
                }
            }

            // 福利提示展示
            if(mBean!=null){
                mBenefitHint.setVisibility(!PixelPaintExpEntry.canShowBenefit() || !mBean.existBenefitPiece() || !mBean.isBenefitNone() ? INVISIBLE : VISIBLE);
            }
        }
    }

    /**
     * Maps the position in the city to one of three icons in groups of three. Positions 0–1 give
     * icon 0, 2–4 icon 1, 5–7 icon 2 and 8–10 icon 0 again. A negative position such as -5 gives
     * -4/3 = -1 and -1 % 3 = -1, so it falls through to icon 0.
     */
    private int getRandomId() {
        if (mBean == null) {
            return R.drawable.dim_icon_0;
        }
        if (((mBean.positionInCity + 1) / 3) % 3 == 0) {
            return R.drawable.dim_icon_0;
        } else if (((mBean.positionInCity + 1) / 3) % 3 == 1) {
            return R.drawable.dim_icon_1;
        } else if (((mBean.positionInCity + 1) / 3) % 3 == 2) {
            return R.drawable.dim_icon_2;
        }
        return R.drawable.dim_icon_0;
    }

    /**
     * Rebuilds the tabs from the model's level lists. The status of each tab comes from unlock and
     * complete strings, the label from the piece count, and the highlight from mBean.level. With a
     * null or empty list the tab row is hidden and levelStatus keeps its previous values.
     */
    private void setLevels(List<GameLevel> allGameLevel, int minLevelPos) {
        String completeLevels = mBean.completeGameLevels;
        String unlockLevels = mBean.levelsUnLockStatus;
        // Falls back to the model's computed unlock string when the stored field is empty; if both
        // are empty, every tab is treated as locked.
        if (TextUtils.isEmpty(unlockLevels)) {
            unlockLevels = mBean.getLevelsUnLockStatus();
        }

        if (allGameLevel != null && allGameLevel.size() > 0) {
            if (!TextUtils.equals(isFrom, HOME_SHOW)) {
                mLevelShow.setVisibility(View.VISIBLE);
            }
            // Index i of the game-level list is written to tab i, mask i and levelStatus[i], so
            // each game level needs a matching view at the same position.
            for (int index = 0; index < allGameLevel.size(); index++) {
                GameLevel gameLevel = allGameLevel.get(index);
                ImageView levelMask = levelMasks.get(index);
                if (!TextUtils.isEmpty(unlockLevels)) {
                    if (unlockLevels.contains(String.valueOf(gameLevel.level))) {
                        levelMask.setVisibility(View.GONE);
                        levelStatus[index] = UNLOCK_STATUS;
                        levelMaskStatus(levelMask, UNLOCK_STATUS);
                    } else {
                        levelMask.setVisibility(View.VISIBLE);
                        levelStatus[index] = LOCK_STATUS;
                        levelMaskStatus(levelMask, LOCK_STATUS);
                    }

                } else {
                    levelMask.setVisibility(View.VISIBLE);
                    levelStatus[index] = LOCK_STATUS;
                    levelMaskStatus(levelMask, LOCK_STATUS);
                }

                // A level counts as complete when its number appears in completeGameLevels.
                // Complete overrides the unlock or lock status just set.
                if (!TextUtils.isEmpty(completeLevels) && completeLevels.contains(String.valueOf(gameLevel.level))) {
                    levelStatus[index] = COMPLETE_STATUS;
                    levelMaskStatus(levelMask, COMPLETE_STATUS);
                }
                // Tab label is the total piece count, pieces squared, e.g. 4 pieces per side shows
                // "16".
                int level = (int)Math.pow(gameLevel.pieces,2);
                TextView tv = levels.get(index);
                if (tv != null) {
                    tv.setText(String.valueOf(level));
                }
                // Highlighting the tab also sets currentLevel, which bind reads next to choose the
                // buttons.
                if (gameLevel.level == mBean.level) {
                    levelStatus(levels.get(index));
                }

            }
        } else {
            mLevelShow.setVisibility(View.GONE);
        }
    }

    /**
     * Final mask visibility is decided here: only COMPLETE leaves the mask visible, showing the
     * finish drawable. LOCK loads the lock drawable but hides it, and any other status hides the
     * mask.
     */
    private void levelMaskStatus(ImageView levelMask, String status) {
        levelMask.setVisibility(VISIBLE);
        if (TextUtils.equals(status, LOCK_STATUS)) {
            levelMask.setImageResource(R.drawable.fancy_card_lock_mask);
            levelMask.setVisibility(INVISIBLE);
        } else if (TextUtils.equals(status, COMPLETE_STATUS)) {
            levelMask.setImageResource(R.drawable.fancy_card_finish_mask);

        } else {
            levelMask.setVisibility(INVISIBLE);
        }
    }

    /**
     * Receives button, close, back-home and bubble clicks; when null, those clicks only record
     * stats.
     */
    private OnStatusBtnClickListener mListener;

    public void setOnStatusBtnClickListener(OnStatusBtnClickListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the host; onStatusBtnClick gets one of the TYPE_CLICK codes together with the
     * bound model.
     */
    public interface OnStatusBtnClickListener {
        boolean onStatusBtnClick(int type, ImageModel imageModel);

        void onClosebtn();

        void onBackHome();

        void onRewardClick();

    }

    /**
     * Dispatches by view identity. Tab clicks skip the fast double-click guard so a user can
     * switch tabs quickly, while every other view drops a click that FastClickUtils reports as too
     * fast.
     */
    @Override
    public void onClick(View view) {
        if (view != firstLevel && view != secondLevel && view != thirdLevel) {
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
        }
        if (view == mBtnBackHome) {
            if (mListener != null) {
                mListener.onBackHome();
            }
        } else if (view == mBtnUnlock) {
            if (mListener != null) {
                // Open and Unlock reach the listener only after resetProgressIfNeed confirms the
                // image still exists in the database; a false result drops the click without
                // notice.
                resetProgressIfNeed(confirmed -> {
                    if (confirmed) {
                        mListener.onStatusBtnClick(TYPE_CLICK_UNLOCK, mBean);
                    }
                });
            }
            StatRecorder.recordEvent("path_homepage", "fancy_card_unlock_click");
        } else if (view == mBtnOpen) {
            if (mListener != null) {
                resetProgressIfNeed(confirmed -> {
                    if (confirmed) {
                        mListener.onStatusBtnClick(TYPE_CLICK_OPEN, mBean);
                    }
                });
            }
        } else if (view == mClose) {
            if (mListener != null) {
                mListener.onClosebtn();
            }
            StatRecorder.recordEvent("path_homepage", "fancy_card_close_click");
        } else if (view == firstLevel) {
            StatRecorder.recordEvent("path_homepage", "firstLevel");
            openBtnStatus(levelStatus[0], firstLevel);
        } else if (view == secondLevel) {
            StatRecorder.recordEvent("path_homepage", "secondLevel");
            openBtnStatus(levelStatus[1], secondLevel);
        } else if (view == thirdLevel) {
            StatRecorder.recordEvent("path_homepage", "thirdLevel");
            openBtnStatus(levelStatus[2], thirdLevel);
        } else if (view == mLavReward) {
            // 至少领取过一个奖励才响应气泡点击
            if(!mBean.isBenefitGot()){
                return;
            }
            if (mListener != null) {
                mListener.onRewardClick();
            }
            // In home mode the bubble click also posts a "tab_view_show" event on the default
            // EventBus before the dialog opens.
            if (TextUtils.equals(isFrom, HOME_SHOW)) {
                EventBus.getDefault().post(new MessageEvent("tab_view_show", ""));
            }
            StatRecorder.recordEvent("path_homepage", "home_reward_bubble_click");
            if (getContext() != null) {

                // Dialogs are shown only while the activity is alive and is a FragmentActivity;
                // otherwise the bubble click ends after the listener and stats.
                if(Util.activityIsAlive(getContext()) && getContext() instanceof FragmentActivity) {
                    LotteryRedPacketPuzzleDialog redPacketPuzzleDialog = LotteryRedPacketPuzzleDialog.newInstance(mBean);
                    redPacketPuzzleDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");
                    if (mBean != null) {
                        StatRec.record("path_puzzle", "puzzle_red_packet_show", new Pair<>("place_id", mBean.realId),
                                new Pair<>("hard_level", mBean.level));
                        StatRec.record("path_benefit", "puzzle_red_packet_show", new Pair<>("place_id", mBean.realId),
                                new Pair<>("hard_level", mBean.level));
                    }
                    // Dialog callbacks: closing records a stat. A success restarts the get-reward
                    // bubble and opens the success dialog, whose dismiss with type 1 opens the
                    // benefit center.
                    redPacketPuzzleDialog.setRedPacketAdClose(new LotteryRedPacketPuzzleDialog.RedPacketAdClose() {
                        @Override
                        public void redPacketAdCloseListener() {
                            if (mBean != null) {
                                StatRec.record("path_puzzle", "puzzle_red_packet_close", new Pair<>("place_id", mBean.realId),
                                        new Pair<>("hard_level", mBean.level));

                            }

                        }

                        @Override
                        public void showSuccessDialog(BenefitLotteryResult result) {
                            StatRecorder.recordEvent("path_benefit", "get_reward_bubble");
                            LottieAnimUtils.startLottieAnim(mLavReward, "get_reward_bubble_json", true);
                            LotteryRedPacketSuccessDialog successDialog = LotteryRedPacketSuccessDialog.newInstance(mBean, result);
                            successDialog.setOnDismissListener(type -> {
                                if (mBean != null) {
                                    StatRec.record("path_puzzle", "puzzle_red_packet_success_receive", new Pair<>("place_id", mBean.realId),
                                            new Pair<>("hard_level", mBean.level));
                                }
                                if (type == 1) {
                                    BenefitCenterActivity2.start(getContext());
                                }
                            });
                            if (mBean != null) {
                                StatRec.record("path_puzzle", "puzzle_red_packet_success_show", new Pair<>("place_id", mBean.realId),
                                        new Pair<>("hard_level", mBean.level));

                            }
                            successDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "success");

                        }
                    });

                }
            }
        }
    }


    /**
     * Stops the reward bubble only if it is running, then hides it in every case.
     */
    public void cancelRewardAnimation(){
        if (mLavReward.isAnimating()){
            mLavReward.cancelAnimation();
        }
        mLavReward.setVisibility(GONE);
    }


    /**
     * Calls back false at once when no model is bound. Otherwise it captures the selected level
     * before leaving the calling thread, then on an IO thread loads the stored model by realId. If
     * that level differs from the captured level, it resets the bound model's progress. The
     * callback gets false when the stored model is missing and true otherwise.
     */
    private void resetProgressIfNeed(@Nullable Callback<Boolean> callback) {
        if (mBean == null) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        int currentLevel = mBean.level;
        RxUtils.io(unused -> {
            ImageModel model = DbImageModel.findByIdSync(mBean.realId);
            if (model == null) return false;
            if (model.level != currentLevel) {
                mBean.resetProgress();
            }
            return true;
        }, result -> {
            if (callback != null) {
                callback.call(result);
            }
        });
    }

    /**
     * Chooses the buttons for a tapped tab and highlights it. The choice depends on the bound
     * model's unlockType: 1 means locked and anything else unlocked, and the status argument plays
     * no part. Home mode hides both buttons.
     */
    private void openBtnStatus(String status, TextView levelTextView) {
        String levelStatus;
        if (mBean != null && mBean.unlockType == 1) {
            levelStatus = LOCK_STATUS;
        } else {
            levelStatus = UNLOCK_STATUS;
        }
        if (TextUtils.equals(levelStatus, LOCK_STATUS)) {
            if (TextUtils.equals(isFrom, HOME_SHOW)) {
                mBtnUnlock.setVisibility(GONE);
            } else {
                mBtnUnlock.setVisibility(VISIBLE);
            }
            mBtnOpen.setVisibility(GONE);
        } else if (TextUtils.equals(levelStatus, UNLOCK_STATUS)) {
            mBtnUnlock.setVisibility(GONE);
            if (TextUtils.equals(isFrom, HOME_SHOW)) {
                mBtnOpen.setVisibility(GONE);
            } else {
                mBtnOpen.setVisibility(VISIBLE);
            }
        } else if (TextUtils.equals(levelStatus, COMPLETE_STATUS)) {
            mBtnUnlock.setVisibility(GONE);
            if (TextUtils.equals(isFrom, HOME_SHOW)) {
                mBtnOpen.setVisibility(GONE);
            } else {
                mBtnOpen.setVisibility(VISIBLE);
            }
        }
        levelStatus(levelTextView);
    }

    /**
     * Highlights the given tab with the select color and a larger size, and resets the others. It
     * also stores the tab's game level in mBean.level and currentLevel, which Open and Unlock then
     * act on.
     */
    private void levelStatus(TextView selected) {
        if (levels == null || levels.size() == 0) {
            return;
        }
        List<GameLevel> gameLevels = mBean.getAllGameLevel();
        if (gameLevels == null || gameLevels.size() == 0) {
            return;
        }
        // indexOf returns -1 for a view not in levels, so then every tab gets the normal style and
        // no level is stored.
        int index = levels.indexOf(selected);
        for (int i = 0; i < levels.size(); i++) {
            TextView selectedTv = levels.get(i);
            if (i == index) {
                selectedTv.setTextColor(getContext().getResources().getColor(R.color.fancy_select_level_text_color));
                if (LOTTERY_SHOW.equals(isFrom)) {
                    selectedTv.setTextSize(DimentionUtil.dp2px(9));
                } else {
                    selectedTv.setTextSize(DimentionUtil.dp2px(5));
                }

                // Tab index i is read as game-level index i, following the same order used by
                // setLevels.
                GameLevel gameLevel = gameLevels.get(i);
                mBean.level = gameLevel.level;
                currentLevel = gameLevel.level;

            } else {
                selectedTv.setTextColor(getContext().getResources().getColor(R.color.fancy_normal_level_text_color));
                if (LOTTERY_SHOW.equals(isFrom)) {
                    selectedTv.setTextSize(DimentionUtil.dp2px(6));
                } else {
                    selectedTv.setTextSize(DimentionUtil.dp2px(3));
                }
            }
        }

    }

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that built the
     * view. Each message restarts the shake.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            execShakeCard((Activity) getContext());
        }
    };

    private ObjectAnimator mAnimator;

    /**
     * Marks a popup as shown and stops the shake loop, including any restart already queued.
     */
    public void stopShakeCard() {
        mPopupShow = true;
        releaseAnimation();
    }

    /**
     * Resumes shaking unless the benefit was already received; then the loop is stopped and the
     * pieces icon hidden. This reads mBean, so it needs a prior bind.
     */
    public void startShakeCard() {
        mPopupShow = false;
        if(!mBean.isBenefitReceived()) {
            execShakeCard((Activity) getContext());
        }else{
            releaseAnimation();
            ivCardPieces.setVisibility(GONE);
        }
    }

    /**
     * cancel runs onAnimationEnd, which queues another restart. Removing the Handler's messages
     * after the cancel clears that message too, so this order ends the loop.
     */
    private void releaseAnimation(){
        if(mAnimator!=null) {
            mAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Each run lasts 800 ms. When it ends, a message is queued 1300 ms later, which calls this
     * method again, so the shake repeats until the activity is no longer alive or releaseAnimation
     * runs.
     */
    public void execShakeCard(Activity activity) {
        if(!ContextUtil.activityIsAlive(activity)){
            return;
        }
        // The animator and its end listener are created once and reused. Restarts do not stack
        // listeners, and the icon's rotation at this first call becomes the rest angle.
        if(mAnimator==null){
            mAnimator = shakeKeyframe(ivCardPieces, MAX_SHAKE_ROTATION, 800);
            mAnimator.addListener(new AnimationUtil.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 间隔一段时间后再次摇动
                    mHandler.sendEmptyMessageDelayed(0, 1300);
                }
            });
        }
        mAnimator.start();
    }

    /**
     * Builds a rotation wobble that alternates left and right at 20% steps and returns to the
     * start. With start 0 and maxAngle 30 the angles are 0, -30, 30, -30, 30, 0. With start 10 the
     * right swings clamp from 40 to 30.
     */
    public ObjectAnimator shakeKeyframe(View target, int maxAngle, int duration) {
        final int angleOrg = (int) target.getRotation();
        final PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.0f, angleOrg),
                Keyframe.ofFloat(0.2f, verifyRotation(angleOrg - maxAngle)),
                Keyframe.ofFloat(0.4f, verifyRotation(angleOrg + maxAngle)),
                Keyframe.ofFloat(0.6f, verifyRotation(angleOrg - maxAngle)),
                Keyframe.ofFloat(0.8f, verifyRotation(angleOrg + maxAngle)),
                Keyframe.ofFloat(1.0f, angleOrg)
        );
        return ObjectAnimator.ofPropertyValuesHolder(target, holder)
                .setDuration(duration);
    }

    /**
     * Detaching stops the animator and clears queued restarts so the Handler does not keep calling
     * back into a removed view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnimation();
    }

    /**
     * Plain position set by the host through setPos; this class does not read it.
     */
    public int getPos() {
        return mPos;
    }

    public void setPos(int pos){
        mPos = pos;
    }

    private int mPos;

    /**
     * Clamps an angle into -30..30, e.g. -45 becomes -30, 40 becomes 30, and 12 is returned
     * unchanged.
     */
    private int verifyRotation(int rotation){
        if(rotation<-MAX_SHAKE_ROTATION){
            rotation = -MAX_SHAKE_ROTATION;
        }
        if(rotation>MAX_SHAKE_ROTATION){
            rotation = MAX_SHAKE_ROTATION;
        }
        return rotation;
    }


}
