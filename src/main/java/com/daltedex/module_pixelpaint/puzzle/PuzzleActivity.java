/*
 * Runs one timed jigsaw round on Android. The chosen image is sliced in the background, any saved
 * progress is loaded, and the shuffled slice indices fill a horizontal tray; pieces are dragged
 * between the tray and the board. A one-second countdown runs beside two props that cost stock:
 * one reveals the source image for five seconds and one places a piece. Finishing, running out of
 * time or leaving hands off to reward dialogs, server calls and database saves. The PuzzleConfig
 * singleton, the countdown fields and the hadFragmentShow and mIsHadWin flags carry state between
 * the drag callbacks, the dialogs and the lifecycle methods.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.anim.AnimManager;
import com.daltedex.module_pixelpaint.benefit.fragment.PropDialog;
import com.daltedex.module_pixelpaint.benefit.fragment.PropGetDialog;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightBean;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.benefit.util.MagicPieceHelper;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.AdMaterialHandleAdapter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.AddGameTimeDialog;
import com.daltedex.module_pixelpaint.dialog.BaseDialog;
import com.daltedex.module_pixelpaint.dialog.BubbleRewardDialog;
import com.daltedex.module_pixelpaint.dialog.DialogOnClickListener;
import com.daltedex.module_pixelpaint.dialog.FancyCardFragment;
import com.daltedex.module_pixelpaint.dialog.GamePassCouponLimitDialog;
import com.daltedex.module_pixelpaint.dialog.GamePassNetWorkErrorDialog;
import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketAdDialog;
import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog;
import com.daltedex.module_pixelpaint.dialog.LuckyCoinDialog;
import com.daltedex.module_pixelpaint.dialog.PropsDialog;
import com.daltedex.module_pixelpaint.dialog.PropsGotDialog;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.imageloader.SourceWrapper;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.GameCenterService;
import com.daltedex.module_pixelpaint.net.retrofit.UserProfile;
import com.daltedex.module_pixelpaint.puzzle.bean.AddPropEvent;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.puzzle.bean.OnIntroEvent;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.puzzle.view.DragViewContainer;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleBlockRecyclerView;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleCover;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzlePanel;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleView;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleViewHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.LuckyCoinUtil;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.daltedex.module_pixelpaint.util.RxBus;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.daltedex.module_pixelpaint.view.widget.GiftBoxView;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.jaeger.library.StatusBarUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Subclass of MonitorActionsActivity. It overrides timerFinish and calls the inherited timeStart
 * and getView helpers. onResumeTime, which onPause reads, also comes from the parent.
 */
public class PuzzleActivity extends MonitorActionsActivity {
    /**
     * Keys for the extras bundle. The final startActivity overload writes them and onCreate reads
     * them back.
     */
    private static String INTENT_KEY_IMAGE_MODEL = "INTENT_KEY_IMAGE_MODEL";
    private static String UPGRADE_LEVEL = "UPGRADE_LEVEL";
    /**
     * Prefix for a per-level play counter. initView appends the current challenge level, so each
     * level keeps its own count.
     */
    private static final String KEY_MISSION_PLAY_TIMES = "KEY_MISSION_PLAY_TIMES";
    private static final String PARAM_CUP_BEAN = "PARAM_CUP_BEAN";
    /**
     * Holds the bus, network and reveal subscriptions, which end together in onDestroy. Banner
     * refresh uses a second composite so that onPause can clear only the banner and onResume can
     * restart it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private CompositeSubscription mBannerSubscription = new CompositeSubscription();
    private PuzzlePanel puzzlePanel;
    private ImageView ivShowCover;
    private PuzzleBlockRecyclerView mRecyclerH;
    private ImageView ivTipCover;

    /**
     * The live countdown ticker. startTime will not create a second one while this one is still
     * subscribed.
     */
    private Subscription observableTime;
    /**
     * Full round length in milliseconds, set in onCreate from the number of pieces. Stats use it
     * with countdownTime to report elapsed time.
     */
    private long totalTime;
    ImageModel imageModel;
    /**
     * True during the five-second source reveal, so another tap cannot start a second reveal or
     * spend a second prop.
     */
    private boolean srcShowing;
    private PuzzleLoadingDialog mLoadingDialog;
    private PuzzleCover mPuzzleCover;
    /**
     * Slice indices still waiting in the tray, in tray order. autoAddBlock looks up adapter
     * positions in this list.
     */
    private ArrayList<Integer> mBlockList;

    private PuzzleBlockAdapter mBlockAdapter;
    private DragViewContainer mRootView;
    private ImageView ivShowSource;
    private TextView mTvLeftTime;
    private ImageView ivTipSource;
    TextView mTVCountDownTimes;
    TextView mTvTips;
    /**
     * Remaining milliseconds. Each tick takes off 1000. The add-time dialog can also reset it to
     * 60000 or 120000.
     */
    long countdownTime;
    private ImageView mIvBack;
    private RelativeLayout rlBottom;
    private FrameLayout mAdView;
    AdContainer mAdContainer;
    private ImageView mIvAd;
    private ImageView mIvAdLogo;
    private TextView mTvAdTitle;
    private TextView mTvAdDes;
    IEmbeddedMaterial mMaterial;
    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;
    private TextView mTvLevel;
    private TextView mTvRewardCoin;
    private ImageView mIvRewardCoin;
    CupBean cupBean;
    private ImageView ivSourceImage;
    GiftBoxView mIvGiftBox;
    private TextView tvTotalCoin;
    private ImageView ivTotalCash;
    /**
     * Whether the half-way gift box has already dropped. onCreate reads it from a per-image,
     * per-level preference, and the drag-end handler sets it in memory when the box drops.
     */
    private boolean mHadGifBoxDrop;
    /**
     * Latches a finished board so the win sequence in onItemDragEnd runs only once, even if more
     * drags end afterwards.
     */
    private boolean mIsHadWin;
    /**
     * Coin amount from getRewardInfo. While it is zero the gift box neither drops nor opens its
     * dialog.
     */
    private int mBubbleCoinsCount;
    private int levelIndex = 0;
    private Group gProps;
    private ImageView mIvTipPop;
    private ImageView mIvShowPop;
    LottieAnimationView mLottieShow;
    LottieAnimationView mLottieTips;
    /**
     * Taken from RewardManager in initView, then replaced with total_fights when a red-packet
     * dialog reports its result.
     */
    int currentChallengeLevel = 1;
    private int currentLevelPlayTimes = 1;
    private boolean startGloryRoad = false;
    private boolean hasCoupon = false;
    /**
     * Starts true so onResume does not start the clock before the card fragment is closed. Each
     * dialog path sets it while a dialog is up and clears it on close.
     */
    boolean hadFragmentShow = true;
    /**
     * Set when the cash icon opens the withdraw flow. onResume then refreshes the balance once and
     * the refresh clears the flag.
     */
    boolean isGotoWithDraw = false;

    public static void startActivity(@Nullable Context context, ImageModel imageModel) {
        startActivity(context, imageModel, 0, null);
    }

    public static void startActivity(Context context, ImageModel imageModel, CupBean cupBean) {
        startActivity(context, imageModel, 0, null, cupBean);
    }

    public static void startActivity(@Nullable Context context, ImageModel imageModel, Callback<Boolean> callback) {
        startActivity(context, imageModel, 0, callback);
    }

    public static void startActivity(@Nullable Context context, ImageModel imageModel, int level, Callback<Boolean> callback) {
        startActivity(context, imageModel, level, callback, null);
    }

    /**
     * All the other overloads end here. A null context falls back to the application context, and
     * level and cupBean go into the bundle as given. The callback gets true right after the launch
     * request, not after the puzzle has loaded.
     */
    public static void startActivity(@Nullable Context context, ImageModel imageModel, int level, Callback<Boolean> callback, CupBean cupBean) {
        if (null == context) {
            context = BaseUtil.getAppContext();
        }
        Intent intent = new Intent(context, PuzzleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY_IMAGE_MODEL, imageModel);
        bundle.putInt(UPGRADE_LEVEL, level);
        bundle.putParcelable(PARAM_CUP_BEAN, cupBean);
        intent.putExtras(bundle);
        // A Context that is not an Activity has no task of its own, so starting
        // an activity from it needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (null != callback) {
            callback.call(true);
        }
    }

    /**
     * Shows the loading dialog and slices the image through PuzzleCutManager off the main thread.
     * When slicing ends it hides the dialog, passes the success flag to the callback and destroys
     * the cut manager's state, so each round slices afresh.
     */
    private void readyData(final Context context, final ImageModel imageModel, @Nullable final Callback<Boolean> callback) {
        showLoading(context);
        RxUtils.io(unit -> PuzzleCutManager.getInst().slice(context, imageModel), success -> {
            dismissLoading();
            if (callback != null) {
                callback.call(success);
            }
            PuzzleCutManager.getInst().destroy();
        });
    }


    /**
     * Builds the dialog once and reuses it on later calls. finishLevelNotReward and
     * getRewardInfo(CupBean) show it again later in the round.
     */
    public void showLoading(Context context) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new PuzzleLoadingDialog(context, -1);
            mLoadingDialog.setDialogTouchUnCancelable();
        }
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageView(this, null);

        setContentView(R.layout.activity_puzzle);

        StatRecorder.recordEvent("path_puzzle", "puzzle_game_show_pv");

        // The level extra goes into levelIndex. Any extra that is missing leaves its field at the
        // default.
        final Intent intent = getIntent();
        if (null != intent && intent.getExtras() != null) {
            imageModel = intent.getExtras().getParcelable(INTENT_KEY_IMAGE_MODEL);
            levelIndex = intent.getExtras().getInt(UPGRADE_LEVEL);
            cupBean = intent.getExtras().getParcelable(PARAM_CUP_BEAN);
        }

        // Without an image the screen closes at once. The code after this point relies on
        // imageModel not being null.
        if (null == imageModel) {
            finish();
            return;
        }

        // The preference key joins the prefix, realId and level, so realId "a1" with level 2 reads
        // the flag stored under the prefix followed by "a12".
        mHadGifBoxDrop = PrefUtil.getKeyBoolean("puzzle_complete_half_prefix" + imageModel.realId + imageModel.level, false);
        StatRec.holdData("imageModel", imageModel);

        updateUnlockData();
        // initView runs before the view lookups below and binds its own header views, including
        // the reward display that updatePieceAndCoinStatus fills in.
        initView();
        //初始化view
        mRootView = this.findViewById(R.id.root);
        mIvBack = this.findViewById(R.id.iv_back);
        ivShowCover = this.findViewById(R.id.iv_show_cover);
        ivTipCover = this.findViewById(R.id.iv_tips_cover);
        ivTipSource = this.findViewById(R.id.ivTipSource);
        ivShowSource = this.findViewById(R.id.ivShowSource);
        mTVCountDownTimes = findViewById(R.id.tv_count_down);
        mTvLeftTime = findViewById(R.id.tv_show_src_count_down);
        mTvTips = findViewById(R.id.tv_tips);
        mLottieTips = findViewById(R.id.lottie_tips);
        mLottieShow = findViewById(R.id.lottie_show);
        mIvTipPop = findViewById(R.id.iv_tips_pop);
        mIvShowPop = findViewById(R.id.iv_show_pop);
        ivSourceImage = findViewById(R.id.ivSourceImage);
        mIvGiftBox = findViewById(R.id.iv_gift_box);
        // Leaving by the back button records the elapsed time and closes the screen without
        // saving. With totalTime 90000 and 60000 left, it reports 30000. Once the countdown has
        // reached zero it reports the full totalTime.
        mIvBack.setOnClickListener(view -> {
            boolean isCoupon = cupBean != null && cupBean.isCoupon();
            StatRec.record("path_puzzle",
                    "back_button_click",
                    new Pair<>("level", currentChallengeLevel),
                    new Pair<>("source", isCoupon ? "coupon_center" : "homepage"),
                    new Pair<>("time", countdownTime > 0 ? (totalTime - countdownTime) : totalTime));

            Map<String, Object> params = new HashMap<>();
            params.put("event", "game_back_homepage_show");
            params.put("game", "puzzle");
            StatRecorder.record("path_game_page", params);
            finish();
        });
        // Images the user made load their preview from a local file. Other images load imageOrigin
        // as a URI. If neither applies, the overlay view stays empty.
        if (imageModel.userDefined) {
            ImageLoader.get().uri(Uri.parse(SourceWrapper.file(ResManager.getPreview(imageModel.imageId)))).show(ivSourceImage);
        } else if (!StringUtils.isEmptyOrNullStr(imageModel.imageOrigin)) {
            ImageLoader.get().uri(Uri.parse(imageModel.imageOrigin)).show(ivSourceImage);
        }
        // Show-source tap. It does nothing during a reveal. With no stock of prop 8 it opens the
        // props dialog, which stops the clock. Otherwise exeShowSrc spends one. The status value
        // in the stat records which path was taken.
        ivShowCover.setOnClickListener(view -> {
            if (srcShowing) {
                return;
            }
            if (imageModel != null) {
                StatRec.record("path_puzzle",
                        "puzzle_block_perspective",
                        new Pair<>("place_id", imageModel.realId),
                        new Pair<>("hard_level", imageModel.level));
            }
            int count = GamePropsCountHelper.getInstance().getPropStorage(8);
            if (count < 1) {
                if (imageModel != null) {
                    StatRec.record("path_puzzle",
                            "puzzle_block_perspective_ad",
                            new Pair<>("place_id", imageModel.realId),
                            new Pair<>("hard_level", imageModel.level));
                }
                showPropDialog(8);
                StatRec.record("path_puzzle",
                        "prop_click_show",
                        new Pair<>("status", 0));
                return;
            }
            exeShowSrc();
            StatRec.record("path_puzzle",
                    "prop_click_show",
                    new Pair<>("status", 1));
        });
        // Hint tap. It first cancels and clears any ObjectAnimator stored on ivTipSource under the
        // shake tag, so the hint button stops shaking once used. Then it either opens the props
        // dialog for prop 9 or places a piece through autoAddBlock.
        ivTipCover.setOnClickListener(view -> {
            if (null != ivTipSource.getTag(R.id.puzzle_anim_shake)
                    && ivTipSource.getTag(R.id.puzzle_anim_shake) instanceof ObjectAnimator) {
                ((ObjectAnimator) ivTipSource.getTag(R.id.puzzle_anim_shake)).cancel();
                ivTipSource.setTag(R.id.puzzle_anim_shake, null);
            }
            if (imageModel != null) {
                StatRec.record("path_puzzle",
                        "puzzle_block_hints",
                        new Pair<>("place_id", imageModel.realId),
                        new Pair<>("hard_level", imageModel.level));
            }
            int count = GamePropsCountHelper.getInstance().getPropStorage(9);
            if (count < 1) {
                if (imageModel != null) {
                    StatRec.record("path_puzzle",
                            "puzzle_block_hints_ad",
                            new Pair<>("place_id", imageModel.realId),
                            new Pair<>("hard_level", imageModel.level));
                }
                showPropDialog(9);
                StatRec.record("path_puzzle",
                        "prop_click_tips",
                        new Pair<>("status", 0));
                return;
            }
            autoAddBlock();
            StatRec.record("path_puzzle",
                    "prop_click_tips",
                    new Pair<>("status", 1));
        });

        rlBottom = findViewById(R.id.rl_bottom);
        mAdContainer = findViewById(R.id.ad_view_container);
        mIvAd = findViewById(R.id.ad_image);
        mAdView = findViewById(R.id.ad_view);
        mRecyclerH = findViewById(R.id.recycler);
        puzzlePanel = findViewById(R.id.puzzlePanel);
        mPuzzleCover = findViewById(R.id.puzzleCover);
        puzzlePanel.setPuzzleCover(mPuzzleCover);
        // The tray and the save read the config before the first layout; that layout sets the scale.
        initPanel(imageModel, puzzlePanel.getMeasuredWidth());
        // The listener removes itself at once, so it runs once. It then reruns initPanel with the
        // real measured width, which gives PuzzleConfig the scale that matches the panel.
        puzzlePanel.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        puzzlePanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int panelWidth = puzzlePanel.getMeasuredWidth();
                        if (imageModel == null) {
                            return;
                        }
                        initPanel(imageModel, panelWidth);
                    }
                }
        );
        // With ads off, initStreamAd hides the bottom bar and leaves the presenter null. onResume
        // checks that null before restarting banner refresh.
        initStreamAd();
        // isPropsAdded clears each flag as it reads it, so the counter's "added" animation plays
        // only on the first screen that sees the flag.
        updateShowSrcStatus(isPropsAdded(PrefKeys.GAME_PROPS_PERSPECTIVE_GLASS_ADDED));
        updateTipsStatus(isPropsAdded(PrefKeys.GAME_PROPS_HINTS_ADDED));
        PrefUtil.setKey("OPEN_DRAWACTIVITY_COUNT", PrefUtil.getKeyLong("OPEN_DRAWACTIVITY_COUNT", 0) + 1);

        initIntroEvenSubscription();

        // The bubble reward is fetched only for rounds that are not coupon rounds, whose gift box
        // has not dropped yet, while ads are on. Otherwise mBubbleCoinsCount stays zero and the
        // box never appears.
        if (!(cupBean != null && cupBean.isCoupon()) && !mHadGifBoxDrop && AdUtils.isAdOpen()) {
            getRewardInfo();
        }
        if (imageModel.userDefined) {
            StatRecorder.recordEvent("path_upload", "upload_puzzle_play");
        } else {
            if (imageModel != null) {
                StatRec.record("path_puzzle",
                        "puzzle_page_show",
                        new Pair<>("place_id", imageModel.realId),
                        new Pair<>("hard_level", imageModel.level));
            }
        }
        // Gift-box tap. Double taps are ignored, and so is a box with no coins. The clock stops
        // and hadFragmentShow is set so onResume will not restart it while the reward dialog is
        // open.
        mIvGiftBox.setOnClickListener(view -> {
            StatRec.record("path_red_pocket", "bubble_click", new Pair<>("source", "puzzle"));
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            if (mBubbleCoinsCount <= 0) {
                return;
            }
            stopTime();
            StatRecorder.recordEvent("path_puzzle", "puzzle_gift_box_click");
            BubbleRewardDialog dialog = BubbleRewardDialog.newInstance(mBubbleCoinsCount, hasCoupon);
            dialog.setOnActionCallback(new BubbleRewardCallback(this));
            dialog.show(getSupportFragmentManager(), "bubbleRewardDialog");
            hadFragmentShow = true;
        });
        // Ten seconds per piece. With pieces() of 4 that is 4*4*10*1000 = 160000 ms, shown as
        // 02:40 before the first tick.
        totalTime = imageModel.pieces() * imageModel.pieces() * 10 * 1000;
        countdownTime = totalTime;
        TextView tvTime = this.getView(R.id.tvTime);
        tvTime.setText(DateUtil.formatDate(countdownTime, "mm:ss"));
        // Order matters. Slicing must succeed before the saved record is read and the tray built.
        // On failure the screen shows a toast and closes, so no round runs without slices.
        readyData(this, imageModel, success -> {
            if (ValueOf.toBoolean(success)) {
                restoreIfNeed(model -> {
                    // Posting to the tray runs the intro and the card fragment after the tray's
                    // pending layout, and only the intro binding checks that the activity is still
                    // alive.
                    mRecyclerH.post(() -> {
                        if (Util.activityIsAlive(PuzzleActivity.this)) {
                            if (IntroManager.getInst().isPuzzleActivityIntroNotAllWorked()) {
                                IntroManager.getInst().bindActivity(PuzzleActivity.this);
                                IntroManager.getInst().showPuzzleDragIntro();
                            }
                        }
                        FancyCardFragment fancyCardFragment = FancyCardFragment.newInstance(model, cupBean);
                        // Both close paths call startTime. It ignores a second start while a
                        // ticker is live, so a timer finish followed by a close does not double
                        // the speed of the countdown.
                        fancyCardFragment.setOnActionListener(new FancyCardFragment.OnActionListener() {
                            @Override
                            public void onTimerFinish() {
                                startTime();
                            }

                            @Override
                            public void onClose() {
                                hadFragmentShow = false;
                                startTime();
                            }

                            @Override
                            public void onShow() {
                                // While the card is shown the clock is stopped. The level's
                                // reward stays, as the win hands it to the red packet.
                                stopTime();
                                updatePieceAndCoinStatus();
                            }
                        });
                        fancyCardFragment.show(PuzzleActivity.this.getSupportFragmentManager(), "fancyCardFragment");
                    });
                });
            } else {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络波动，请再试一次");
                finish();
            }
        });
    }

    /**
     * Asks the server for the in-game bubble reward. The coins value of 200 is sent only with the
     * red-packet option. The request time is sent in whole seconds, so the millisecond clock is
     * divided by 1000. CoinsSubscriber receives the reply on the main thread.
     */
    final void requestCoins(final boolean withredpacket) {
        final Map<String, Object> params = new HashMap<>();
        params.put("type", "in_game_bubble_red_packet");
        params.put("is_double", 0);
        if (withredpacket) {
            params.put("coins", 200);
        }
        long requestTime = System.currentTimeMillis() / 1000;
        NetHandler.createService(GameCenterService.class)
                .sendCoins(AccountUtil.getAuthToken(), requestTime, params, "v3.5")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CoinsSubscriber(this));
    }

    /**
     * Fetches the bubble reward amount for the gift box. Only resultCode 2000 with a non-null
     * result updates the count and coupon flag. Errors are only printed, which leaves the count at
     * zero and the box hidden.
     */
    public void getRewardInfo() {
        Subscription sub = NetHandler.createService(GameCenterService.class)
                .getRewardInfo(AccountUtil.getAuthToken(), "in_game_bubble_red_packet", "v3.5")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<SendCoins>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponse<SendCoins> sendCoinsBaseResponse) {

                        if (sendCoinsBaseResponse == null || sendCoinsBaseResponse.resultCode != 2000 || sendCoinsBaseResponse.result == null) {
                            return;
                        }
                        mBubbleCoinsCount = sendCoinsBaseResponse.result.coins;
                        hasCoupon = sendCoinsBaseResponse.result.hasCoupon;

                    }
                });
        mCompositeSubscription.add(sub);
    }

    /**
     * Increments and saves the play count for the current level. If level 3 had stored 2,
     * currentLevelPlayTimes becomes 3 and 3 is written under the prefix with "3" appended.
     */
    private void initView() {
        currentChallengeLevel = RewardManager.getInst().getCurrentLevel();
        currentLevelPlayTimes = PrefUtil.getKeyInt(KEY_MISSION_PLAY_TIMES + currentChallengeLevel, 0) + 1;
        PrefUtil.setKey(KEY_MISSION_PLAY_TIMES + currentChallengeLevel, currentLevelPlayTimes);
        findViewById(R.id.iv_setting).setOnClickListener(view -> finish());
        HanRoundedTextView tvCurrentName = findViewById(R.id.tv_current_name);
        if (imageModel != null) {
            tvCurrentName.setText(imageModel.parentCityName + "-" + imageModel.name);
        }
        mIvRewardCoin = findViewById(R.id.iv_coin);
        mTvRewardCoin = findViewById(R.id.tv_coin);
        mTvLevel = findViewById(R.id.tv_level);
        ivTotalCash = findViewById(R.id.iv_total_coin);
        tvTotalCoin = findViewById(R.id.tv_total_coin);
        findViewById(R.id.iv_total_coin).setOnClickListener(view -> {
            isGotoWithDraw = true;
            PixelPaintExpEntry.onWithdrawCouponClick();
        });
        // Fills the reward header from cupBean and loads the player's balance. With a null cupBean
        // the header keeps its layout defaults.
        updatePieceAndCoinStatus();
        refreshCoinInfo();
    }

    /**
     * Chooses one of three headers from cupBean: coupon (139dp wide, 8dp margin, 10sp text), cash
     * shown through formatCashShow, or a plain coin count (both 132dp, 14dp margin, 14sp). The
     * level caption is set in every case, and each branch overwrites the first coin text.
     */
    @SuppressLint("DefaultLocale")
    private void updatePieceAndCoinStatus() {
        if (cupBean != null) {
            mTvRewardCoin.setText(String.format("%d", cupBean.num));
            mTvLevel.setText(String.format("第%s关\n奖励", RewardManager.getInst().getCurrentLevel()));
            if (cupBean.isCoupon()) {
                View layoutTitleCenter = findViewById(R.id.layoutTitleCenter);
                layoutTitleCenter.getLayoutParams().width = DensityUtil.dp2px(139);
                ((ConstraintLayout.LayoutParams) layoutTitleCenter.getLayoutParams()).setMarginStart(DensityUtil.dp2px(8));
                layoutTitleCenter.setBackgroundResource(R.drawable.ic_piece_coin_bg2);
                mIvRewardCoin.setImageResource(R.drawable.ic_reward_coupon);
                mTvRewardCoin.setTextSize(10);
                mTvRewardCoin.setText(String.format("提现券+%s", ValueOf.toString(cupBean.num)));
            } else {
                if (cupBean.showCash()) {
                    View layoutTitleCenter = findViewById(R.id.layoutTitleCenter);
                    layoutTitleCenter.getLayoutParams().width = DensityUtil.dp2px(132);
                    ((ConstraintLayout.LayoutParams) layoutTitleCenter.getLayoutParams()).setMarginStart(DensityUtil.dp2px(14));
                    layoutTitleCenter.setBackgroundResource(R.drawable.ic_piece_coin_bg2);
                    mIvRewardCoin.setImageResource(R.drawable.ic_reward_red_packet);
                    mTvRewardCoin.setTextSize(14);
                    mTvRewardCoin.setText(String.format("%s元", RewardManager.formatCashShow(cupBean.num)));
                } else {
                    View layoutTitleCenter = findViewById(R.id.layoutTitleCenter);
                    layoutTitleCenter.getLayoutParams().width = DensityUtil.dp2px(132);
                    ((ConstraintLayout.LayoutParams) layoutTitleCenter.getLayoutParams()).setMarginStart(DensityUtil.dp2px(14));
                    layoutTitleCenter.setBackgroundResource(R.drawable.ic_piece_coin_bg2);
                    mIvRewardCoin.setImageResource(R.drawable.ic_reward_coin);
                    mTvRewardCoin.setTextSize(14);
                    mTvRewardCoin.setText(String.format("%s", cupBean.num));
                }
            }
        }
    }

    /**
     * Reads a one-shot preference and resets it to false when it was true, so the same "prop
     * added" event is reported only once.
     */
    private boolean isPropsAdded(String key) {
        boolean result = PrefUtil.getKeyBoolean(key, false);
        if (result) {
            PrefUtil.setKey(key, false);
        }
        return result;
    }

    /**
     * Opening an image counts as unlocking it. The model manager is told, unlockType drops to 0
     * and the record is saved without a completion callback.
     */
    public void updateUnlockData() {
        if (imageModel == null) {
            return;
        }
        ModelManager.getInstance().unlockImage(imageModel.realId);
        imageModel.unlockType = 0;
        DbImageModel.updateOrSave(imageModel, null);
    }

    /**
     * Subscribes to two app-wide events on the main thread; errors are swallowed. Intro state 1
     * removes tray position 0 and calls introFix on the panel, which matches initRecyclerView
     * keeping one slice at position 0 before the intro has run. State 2 calls the inherited
     * timeStart with 3000.
     */
    private void initIntroEvenSubscription() {

        Subscription introSub = RxBus.getIns().toObservable(OnIntroEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onIntroEvent -> {
                    switch (onIntroEvent.getState()) {
                        case 1:
                            mBlockAdapter.removed(0);
                            puzzlePanel.introFix();
                            break;
                        case 2:
                            timeStart(3000);
                            break;
                        default:
                            break;
                    }
                }, error -> {

                });
        mCompositeSubscription.add(introSub);

        // A prop earned elsewhere triggers the matching counter animation: hint props update the
        // hint counter and any other prop updates the show-source counter.
        Subscription propSub = RxBus.getIns().toObservable(AddPropEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.isAddHintProp()) {
                        updateTipsStatus(true);
                    } else {
                        updateShowSrcStatus(true);
                    }
                }, error -> {

                });
        mCompositeSubscription.add(propSub);
    }

    /**
     * Creates the banner view holder and presenter once each, then starts the refresh ticker. When
     * ads are off, both stay null.
     */
    private void initStreamAd() {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            rlBottom.setVisibility(View.GONE);
            return;
        }

        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_puzzle_bottom);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(Constants.AD_PUZZLE_BOTTOM_BANNER_TU);
        }
        initStreamAdInterval();
    }

    /**
     * Emits right away and then every 30 seconds, and each tick asks for a fresh banner. Keeping
     * it in mBannerSubscription lets onPause stop it with clear, which leaves the composite
     * reusable for onResume.
     */
    private void initStreamAdInterval() {
        Subscription adSub = Observable.interval(0, 30, TimeUnit.SECONDS).subscribeOn(BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showEmbeddedAd();
                    }
                });
        mBannerSubscription.add(adSub);
    }

    /**
     * Records a banner impression stat only when the loaded material carries an extra map, and
     * passes that map along with the unit id.
     */
    private void showEmbeddedAd() {
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new AdMaterialHandleAdapter() {
            @Override
            public void onMaterialLoaded(IEmbeddedMaterial material) {
                if (null != material.getExtraMap()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("event", "advert_gameplay_list_show");
                    params.put("source", "puzzle_bottom_banner");
                    params.put("unit_id", Constants.AD_PUZZLE_BOTTOM_BANNER_TU);
                    params.put("extra_map", material.getExtraMap());
                    StatRecorder.record("path_advert", params);
                }
            }
        });
    }


    /**
     * Credits the prop named by the first award only; an empty or null list does nothing. type is
     * passed to addAwardProp as the source: 1 and 3 come from the two ad buttons and 2 from the
     * prop-get dialog. The counter updates only if the activity is still alive.
     */
    private void onPropertySuccess(List<Object> awards, int type) {
        if (null == awards || awards.size() < 1) {
            return;
        }
        if (awards.get(0).equals(8)) {

            GamePropsCountHelper.getInstance().addAwardProp(8, type);
            if (ContextUtil.activityIsAlive(PuzzleActivity.this)) {
                updateShowSrcStatus(true);
            }
        } else if (awards.get(0).equals(9)) {
            GamePropsCountHelper.getInstance().addAwardProp(9, type);
            if (ContextUtil.activityIsAlive(PuzzleActivity.this)) {
                updateTipsStatus(true);
            }
        }
    }

    /**
     * Shows the source image at 40% opacity over the board, spends one prop 8 and refreshes the
     * counter before the countdown starts.
     */
    private void exeShowSrc() {
        ivSourceImage.setVisibility(View.VISIBLE);
        ivSourceImage.setAlpha(0.4f);
        mTvLeftTime.setVisibility(View.VISIBLE);
        srcShowing = true;
        GamePropsCountHelper.getInstance().useOneProp(8);
        updateShowSrcStatus(false);
        // Ticks 0 to 5 one second apart, mapped to 5 - n, so the label reads 5s, 4s, 3s, 2s, 1s,
        // 0s. After the sixth value the overlay goes transparent and srcShowing is cleared. The
        // composite cancels it if the screen is destroyed first.
        Subscription showSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(6)
                .map(aLong -> 5 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        ivSourceImage.setAlpha(0.0f);
                        mTvLeftTime.setVisibility(View.INVISIBLE);
                        srcShowing = false;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        mTvLeftTime.setText(String.format("%ds", aLong));
                    }
                });
        mCompositeSubscription.add(showSub);
    }

    /**
     * Without a new prop, the counter shows the stock, or "+" when it is empty. With a new prop,
     * the add animation starts 500 ms later. The counter is shown when the callback reports 0 and
     * hidden when it reports 27.
     */
    private void updateShowSrcStatus(boolean added) {
        int count = GamePropsCountHelper.getInstance().getPropStorage(8);
        ivShowCover.setImageResource(R.drawable.ic_show_puzzle_bg);
        if (!added) {
            mTVCountDownTimes.setVisibility(View.VISIBLE);
            mTVCountDownTimes.setText(count < 1 ? "+" : String.format("%d", count));
            return;
        }
        mLottieShow.postDelayed(() -> {
            LottieAnimUtils.startLottieAnim(mLottieShow, "add_prop_perspective", false,
                    new Callback() {
                        @Override
                        public void call(Object object) {
                            if (object == null || !(object instanceof Integer)) {
                                return;
                            }
                            int index = (int) object;
                            switch (index) {
                                case 0:
                                    mTVCountDownTimes.setVisibility(View.VISIBLE);
                                    break;
                                case 27:
                                    mTVCountDownTimes.setVisibility(View.GONE);
                                default:
                                    break;
                            }
                        }
                    });
        }, 500);
    }

    /**
     * Two-step prop reward. PropDialog first, then PropGetDialog after its ad closes. Closing the
     * second dialog restarts the clock and credits the prop with source 2. The clock is stopped
     * while each dialog is showing.
     */
    private void showRewardAd(final int type) {
        PropDialog propDialog = PropDialog.newInstance(type);
        propDialog.setOnClickListener(new PropDialog.OnPropertyClickListener() {
            @Override
            public void onClose() {
                startTime();
            }

            @Override
            public void onAdClose() {
                PropGetDialog getDialog = PropGetDialog.newInstance(type);
                getDialog.setOnClickListener(new PropGetDialog.OnPropertyClickListener() {
                    @Override
                    public void onClose() {
                        startTime();
                        List<Object> awards = new ArrayList<>();
                        awards.add(type);
                        onPropertySuccess(awards, 2);
                    }

                    @Override
                    public void onAdClose() {

                    }
                });
                getDialog.show(getSupportFragmentManager(), "");
                stopTime();
            }
        });
        propDialog.show(getSupportFragmentManager(), "");
        stopTime();
    }

    /**
     * Opens the props dialog for a prop type whose stock is empty. Either ad button credits the
     * prop, with source 1 or 3, and opens the confirmation dialog. Only a plain close clears
     * hadFragmentShow and restarts the clock.
     */
    private void showPropDialog(final int type) {
        PropsDialog dialog = PropsDialog.newInstance(type, Constants.AD_PROP_FULL_TU, Constants.AD_PROP_REWARD_TU);
        dialog.setOnActionCallback(new PropsDialog.OnActionCallback() {
            @Override
            public void onClose() {
                hadFragmentShow = false;
                startTime();
            }

            @Override
            public void onLeftAdClose() {
                StatRec.record("path_puzzle", "prop_get_dialog_show");
                List<Object> awards = new ArrayList<>();
                awards.add(type);
                onPropertySuccess(awards, 1);
                showPropGotDialog(1, type);
            }

            @Override
            public void onRightAdClose() {
                StatRec.record("path_puzzle", "prop_get_dialog_show");
                List<Object> awards = new ArrayList<>();
                awards.add(type);
                onPropertySuccess(awards, 3);
                showPropGotDialog(3, type);
            }
        });
        dialog.show(getSupportFragmentManager(), "propsDialog");
        hadFragmentShow = true;
        stopTime();
    }


    /**
     * Confirms a new prop. It keeps the clock stopped and hadFragmentShow set until the dialog
     * closes, then clears the flag and resumes the countdown.
     */
    private void showPropGotDialog(int source, int type) {
        PropsGotDialog gotDialog = PropsGotDialog.newInstance(type, source);
        gotDialog.setOnActionCallback(new PropsGotDialog.OnActionCallback() {
            @Override
            public void onClose() {
                hadFragmentShow = false;
                startTime();
            }
        });
        gotDialog.show(getSupportFragmentManager(), "propGetDialog");
        hadFragmentShow = true;
        stopTime();
    }

    /**
     * autoFit returns a map with needFitIndex, the slice it placed, and needRemove, the board
     * pieces it moved aside. With no map or a negative index, nothing changes and no prop is
     * spent.
     */
    private void autoAddBlock() {
        if (puzzlePanel == null) {
            return;
        }
        Map<String, Object> resultData = puzzlePanel.autoFit();
        if (null == resultData) {
            return;
        }
        int index = -1;
        int needFitIndex = (int) resultData.get("needFitIndex");
        if (needFitIndex < 0) {
            return;
        }
        // The placed slice leaves the tray only if it was still listed there. A slice already on
        // the board is skipped.
        index = null == mBlockList || false == mBlockList.contains(needFitIndex) ? -1 : mBlockList.indexOf(needFitIndex);
        if (index != -1) {
            mBlockAdapter.removed(index);
        }

        // Pieces moved off the board go back into the tray at the first visible position, or 0
        // when there is none. Each one is inserted at the same position, so pieces A then B end up
        // as B, A in the tray.
        ArrayList list = (ArrayList) resultData.get("needRemove");
        if (null != list && !list.isEmpty()) {
            int targetIndex = 0;
            RecyclerView.LayoutManager layoutManager = mRecyclerH.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                targetIndex = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            if (targetIndex == -1) {
                targetIndex = 0;
            }
            for (Object obj : list) {
                PuzzleView puzzleView = (PuzzleView) obj;
                mBlockAdapter.inserted(targetIndex, puzzleView.getPuzzleSlice().index);
            }
        }

        // The prop is spent only after a piece has been placed, and the counter then shows the new
        // stock.
        GamePropsCountHelper.getInstance().useOneProp(9);
        updateTipsStatus(false);
    }

    /**
     * Same flow as updateShowSrcStatus, for the hint counter: it shows the stock or "+", or plays
     * the add animation 500 ms later. The counter is hidden when the callback reports 23.
     */
    private void updateTipsStatus(boolean added) {
        int count = GamePropsCountHelper.getInstance().getPropStorage(9);
        ivTipCover.setImageResource(R.drawable.ic_prop_hints);
        if (!added) {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(count < 1 ? "+" : String.valueOf(count));
            return;
        }
        mLottieTips.postDelayed(() -> {
            LottieAnimUtils.startLottieAnim(mLottieTips, "add_prop_hints", false,
                    new Callback() {
                        @Override
                        public void call(Object object) {
                            if (object == null || !(object instanceof Integer)) {
                                return;
                            }
                            int index = (int) object;
                            switch (index) {
                                case 0:
                                    mTvTips.setVisibility(View.VISIBLE);
                                    break;
                                case 23:
                                    mTvTips.setVisibility(View.GONE);
                                default:
                                    break;
                            }
                        }
                    }
            );
        }, 500);
    }

    /**
     * Records the outcome with elapsed time and how many pieces sit in place. On success the fail
     * streak resets, the reward flow starts and the completed image is saved with its used time
     * cleared.
     */
    final void gotoFinishPage(final boolean success) {

        boolean isCoupon = cupBean != null && cupBean.isCoupon();
        StatRec.record("path_puzzle",
                "finish_dialog_show",
                new Pair<>("level", currentChallengeLevel),
                new Pair<>("time", countdownTime > 0 ? (totalTime - countdownTime) : totalTime),
                new Pair<>("source", isCoupon ? "coupon_center" : "homepage"),
                new Pair<>("isSuccess", (success ? 1 : 0)),
                new Pair<>("process", getCorrectPieces()));

        if (success) {
            PrefUtil.setKey("puzzle_game_pass_failed_count", 0);
            finishFight();
            imageModel.complete();
            imageModel.usedTime = 0L;
            DbImageModel.updateOrSave(imageModel, null);
        } else {
            // The ticker that called this is still subscribed. Stopping it first lets startTime
            // create a new one after time is added. Otherwise the old ticker would keep counting
            // past zero and open this dialog again every second.
            stopTime();
            PrefUtil.setKey("puzzle_game_pass_failed_count", PrefUtil.getKeyInt("puzzle_game_pass_failed_count", 0) + 1);
            countdownTime = 0;
            TextView tvTime = this.getView(R.id.tvTime);
            tvTime.setText(DateUtil.formatDate(countdownTime, "mm:ss"));
            AddGameTimeDialog dialog = AddGameTimeDialog.newInstance(Constants.ADD_GAME_TIME_TU);
            dialog.setOnActionCallback(new AddGameTimeDialog.OnActionCallback() {
                @Override
                public void onClose() {
                    finish();
                }

                @Override
                public void onStart(boolean rewardAd) {
                    // A rewarded ad grants 120000 ms (02:00) and a plain start grants 60000 ms
                    // (01:00). Clearing hadFragmentShow before the restart lets later resumes
                    // restart the clock as well.
                    countdownTime = rewardAd ? 2 * 60 * 1000 : 60 * 1000;
                    hadFragmentShow = false;
                    startTime();
                }
            });
            dialog.show(getSupportFragmentManager(), "addGameTimeDialog");
            hadFragmentShow = true;
        }
    }

    /**
     * Counts the board children that are PuzzleViews in their correct place, for the finish stat.
     * With no panel it returns 0.
     */
    private int getCorrectPieces() {

        if (puzzlePanel == null) {
            return 0;
        }

        int correctPieceCount = 0;
        for (int i = 0; i < puzzlePanel.getChildCount(); i++) {
            View view = puzzlePanel.getChildAt(i);
            if (view instanceof PuzzleView && PuzzleViewHelper.isInRightPlace(((PuzzleView) view))) {
                correctPieceCount++;
            }
        }
        return correctPieceCount;
    }

    /**
     * Restarts music and posts intro event 2 when the finish intro has run but a hint pop is still
     * unseen, or when both pops have been seen. The clock resumes only if no dialog holds it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatRec.record("path_puzzle", "puzzle_game_show", new Pair<>("source", startGloryRoad ? "glory_road" : "other"));
        startGloryRoad = false;
        // 开始播放背景音乐
        SoundManager.getSoundManager(this).playLongBgm(1);
        if (IntroManager.getInst().isPuzzleFinishIntroWorked()
                && (!PrefUtil.getKeyBoolean("is_show_tip_pop", false)
                || !PrefUtil.getKeyBoolean("is_show_pre_pop", false))) {
            RxBus.getIns().post(new OnIntroEvent(2));
        } else if (PrefUtil.getKeyBoolean("is_show_tip_pop", false)
                && PrefUtil.getKeyBoolean("is_show_pre_pop", false)) {
            RxBus.getIns().post(new OnIntroEvent(2));
        }
        if (!hadFragmentShow) {
            startTime();
        }
        // Banner refresh resumes after a pause cleared it.
        if (embededAdPresenter != null && !mBannerSubscription.hasSubscriptions()) {
            initStreamAdInterval();
        }
        if (isGotoWithDraw()) {
            refreshCoinInfo();
        }
    }

    /**
     * Pausing stops the clock and the banner so neither runs in the background, then records time
     * on screen and the progress reached.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTime();
        if (mBannerSubscription != null) {
            mBannerSubscription.clear();
        }
        if (imageModel != null) {
            StatRec.record("path_puzzle",
                    new Pair<>("time", System.currentTimeMillis() - onResumeTime),
                    new Pair<>("place_id", imageModel.realId),
                    new Pair<>("hard_level", imageModel.level));
        }
        if (puzzlePanel == null) {
            return;
        }
        float progress = puzzlePanel.getProgress();
        // Buckets the progress: 0.3 falls in the 25 bucket, 0.75 in the 50 bucket and 1.0 in the
        // 100 bucket. Below 0.25 nothing is recorded. Each event name carries the game id.
        if (progress >= 0.25 && progress < 0.5) {
            if (imageModel != null) {
                StatRec.record("path_puzzle",
                        "puzzle_25_progress_id_" + PuzzleConfig.get().getGameId(),
                        new Pair<>("place_id", imageModel.realId),
                        new Pair<>("hard_level", imageModel.level));
            }
        } else if (progress >= 0.5 && progress < 1.0) {
            if (imageModel != null) {
                StatRec.record("path_puzzle",
                        "puzzle_50_progress_id_" + PuzzleConfig.get().getGameId(),
                        new Pair<>("place_id", imageModel.realId),
                        new Pair<>("hard_level", imageModel.level));
            }
        } else if (progress >= 1.0) {
            if (imageModel != null) {
                StatRec.record("path_puzzle",
                        "puzzle_100_progress_id_" + PuzzleConfig.get().getGameId(),
                        new Pair<>("place_id", imageModel.realId),
                        new Pair<>("hard_level", imageModel.level));
            }
        }
        // An unfinished board saves its progress, used time and snapshot under the game id so
        // restoreIfNeed can find it. A finished board resets the record. Image progress in the
        // model manager is updated only when completeGameLevels has exactly one entry, so "1"
        // updates it and "1,2" does not.
        if (progress < 1F) {
            DbImageModel.updateOrSave(
                    PuzzleConfig.get().getGameId(),
                    progress,
                    imageModel.usedTime,
                    puzzlePanel.getSnapshot(),
                    null);
        } else {
            DbImageModel.updateOrSave(PuzzleConfig.get().getGameId(),
                    0.0F,
                    0L,
                    null,
                    null);
            if (!StringUtils.isEmptyOrNullStr(imageModel.completeGameLevels)) {
                String levels[] = imageModel.completeGameLevels.split(",");
                if (null != levels && levels.length == 1) {
                    ModelManager.getInstance().updateImageProgress(PuzzleConfig.get().getGameId(), progress);
                }
            }
        }
        SoundManager.getSoundManager(PuzzleActivity.this).stopLongBgm(1);
    }

    /**
     * The system back key only shows a toast. The screen is closed through the back or settings
     * buttons.
     */
    @Override
    public void onBackPressed() {
        ToastUtil.showMessage(this, "点击左上角返回游戏大厅，放弃本次挑战");
    }

    /**
     * Saves before closing. Each branch calls the base onBackPressed from the save callback, so
     * the screen closes only after the database write reports back. A finished board also clears
     * progress and slices and unlocks the next image.
     */
    private void doBack() {
        long usedTime = imageModel != null ? imageModel.usedTime : (System.currentTimeMillis() - countdownTime);
        float progress = puzzlePanel.getProgress();
        if (progress < 1F) {
            DbImageModel.updateOrSave(
                    PuzzleConfig.get().getGameId(),
                    progress,
                    usedTime,
                    puzzlePanel.getSnapshot(),
                    model -> {
                        PuzzleActivity.super.onBackPressed();
                    });
        } else {
            if (imageModel != null) {
                imageModel.complete();
                imageModel.usedTime = 0L;
                imageModel.progress = 0.0F;
                imageModel.puzzleSlicesJson = null;
                imageModel.setPuzzleSlices(null);
                unlockNextImageFirstLevel(imageModel);
                DbImageModel.updateOrSave(imageModel,
                        model -> {
                            PuzzleActivity.super.onBackPressed();
                        });
            } else {
                DbImageModel.updateOrSave(PuzzleConfig.get().getGameId(),
                        0.0F,
                        0L,
                        null,
                        model -> {
                            PuzzleActivity.super.onBackPressed();
                        });
            }

        }
    }

    /**
     * Here the composites are unsubscribed, not cleared, which ends them for good. After this
     * point, anything added to them is cancelled at once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if (mBannerSubscription != null) {
            mBannerSubscription.unsubscribe();
        }
        if (mIvGiftBox != null) {
            mIvGiftBox.cancelAnim();
        }
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
        }


    }

    /**
     * Reads the saved record by the game id that initPanel stored in PuzzleConfig, so initPanel
     * must run first. The tray is built with no saved slices, which puts every index in it.
     * Without a panel the tray is built and the callback is never called.
     */
    private void restoreIfNeed(@Nullable Callback<ImageModel> callback) {
        if (puzzlePanel == null) {
            initRecyclerView(null);
            return;
        }
        RxUtils.io(unit -> DbImageModel.findByIdSync(PuzzleConfig.get().getGameId()), model -> {
            initRecyclerView(null);
            if (callback != null) {
                callback.call(model);
            }
        });
    }


    /**
     * Slices come from the bundled assets folder when realId is empty, and from the downloaded
     * path otherwise. The scale fits the full image to the panel: 1080 / 720 gives 1.5. The first
     * call in onCreate may pass a width of 0, and the layout listener later corrects it.
     */
    private void initPanel(ImageModel imageModel, int panelWidth) {
        if (imageModel == null) {
            return;
        }
        String slicePath = StringUtils.isEmptyOrNullStr(imageModel.realId) ?
                "file:///android_asset/slices/" : ResManager.getPath(imageModel.realId, imageModel.level);
        float totalWidth = imageModel.allWidth();
        float scale = panelWidth / totalWidth;
        PuzzleConfig.get()
                .setGameId(imageModel.realId)
                .setAssetsFolderPath(slicePath)
                .setSlice(imageModel.pieces())
                .setSliceSize(imageModel.singleWidth())
                .setPanelSize(imageModel.allWidth())
                .setOverlap(imageModel.overlap())
                .setScale(scale);
        puzzlePanel.setOnItemDragListener(new PuzzlePanel.OnItemDragListener() {
            @Override
            public void onItemDragStart(int position, PuzzleView child) {
            }

            @Override
            public void onItemDragging(int position, PuzzleView child, float rawX, float rawY) {
            }

            // A piece dropped over the tray is consumed and returned to it. When
            // tryConsumeDragView returns false, the panel keeps handling the drop.
            @Override
            public boolean onItemDragConsume(int position, PuzzleView child, float rawX, float rawY) {
                return tryConsumeDragView(position, child, rawX, rawY);
            }

            // The gift box drops once progress reaches 0.5, unless this is a coupon round, the box
            // has already dropped or there are no coins. The win check needs progress exactly 1.0,
            // and mIsHadWin stops it from firing twice.
            @Override
            public void onItemDragEnd(int position, PuzzleView child) {
                final float progress = puzzlePanel.getProgress();
                final boolean isOver = progress == 1.0F;
                if (!(cupBean != null && cupBean.isCoupon()) && progress >= 0.5 && !mHadGifBoxDrop) {
                    if (mBubbleCoinsCount > 0) {
                        mIvGiftBox.showGiftBoxDropAnim();
                        mHadGifBoxDrop = true;
                    }
                }
                if (mIsHadWin) {
                    return;
                }

                // On a win the clock stops and the completion is saved first. The next image is
                // unlocked before the animation, so leaving during it cannot lose either.
                if (isOver) {
                    mIsHadWin = true;
                    if (null != imageModel && !imageModel.userDefined) {
                        MagicPieceHelper.getInst().produceCount(imageModel);
                    }
                    PrefUtil.setKey(PrefKeys.PUZZLE_COMPLETE_ONE, true);
                    stopTime();

                    imageModel.complete();
                    DbImageModel.updateOrSave(imageModel, null);
                    StatRec.record("path_puzzle",
                            "puzzle_finish_id_" + PuzzleConfig.get().getGameId(),
                            new Pair<>("place_id", imageModel.realId),
                            new Pair<>("hard_level", imageModel.level));

                    // 解锁下一个挑战
                    unlockNextImageFirstLevel(imageModel);
                    // Brings the source image to the front at full opacity and scales it. When the
                    // animation ends, the benefit red packet or the normal finish flow follows.
                    ivSourceImage.setAlpha(1.0F);
                    ivSourceImage.bringToFront();

                    ScaleAnimation animation =
                            (ScaleAnimation) AnimationUtils.loadAnimation(PuzzleActivity.this, R.anim.puzzle_finish_scale);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation finishedAnimation) {
                            if (PixelPaintExpEntry.canShowBenefit() && imageModel.existBenefitPiece() && imageModel.isBenefitNone()) {
                                // 显示拼图红包奖励
                                StatRec.record("path_benefit", "level_redpacket_dialog_show", new Pair<>("place_id", imageModel.realId));
                                showRedPacket();
                            } else {
                                // 正常完成流程
                                gotoFinishPage(true);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation repeatedAnimation) {
                        }

                        @Override
                        public void onAnimationStart(Animation startedAnimation) {
                        }
                    });
                    ivSourceImage.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Without a cupBean there is no reward and the screen closes. Coupon rounds confirm with the
     * server first. Other rounds go straight to the red-packet dialog.
     */
    private void finishFight() {
        if (cupBean == null) {
            finish();
            return;
        }
        if (cupBean.isCoupon()) {
            finishLevelNotReward();
        } else {
            showRedPacketDialog(new GamePassRedPacketDialog(PuzzleActivity.this, cupBean));
        }
    }

    /**
     * Reports the finished level to the server behind the loading dialog. A reply that arrives
     * after the screen has died is dropped. Only resultCode 2000 with isSuccess advances the local
     * level and builds the result passed to the next dialog.
     */
    private void finishLevelNotReward() {
        showLoading(this);
        int level = RewardManager.getInst().getCurrentLevel();
        mCompositeSubscription.add(ApiSevice.getInstance().finishLevel(level, new ApiSevice.ObserverCallBack<BaseResponse<FinishFightBean>>() {
            @Override
            public void onNext(BaseResponse<FinishFightBean> data) {
                if (!ContextUtil.activityIsAlive(PuzzleActivity.this.getContext())) {
                    return;
                }
                dismissLoading();
                if (data.resultCode == 2000 && data.result != null && data.result.isSuccess) {
                    RewardManager.getInst().finishLevel();
                    FinishFightResult beforeFightBean = new FinishFightResult();
                    beforeFightBean.couponNum = cupBean.num;
                    beforeFightBean.nextWithdrawCouponNum = cupBean.num;
                    beforeFightBean.isWithdrawCoupon = cupBean.isCoupon();

                    // Below the coupon limit the ad-backed red packet is shown. At the limit a
                    // dialog offers a way back to the coupon center, which then closes this
                    // screen.
                    if (!data.result.isReachLimit) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("event", "red_pocket_show");
                        params.put("from", "coupon_center");
                        params.put("source", "puzzle");
                        StatRecorder.record("path_red_pocket", params);
                        GamePassRedPacketAdDialog dialog =
                                new GamePassRedPacketAdDialog(PuzzleActivity.this, level, beforeFightBean);
                        showRedPacketDialog(dialog);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("event", "withdraw_coupon_limit_show");
                        params.put("game", "puzzle");
                        StatRecorder.record("path_withdraw_coupon_limit", params);
                        BaseDialog dialog = new GamePassCouponLimitDialog(PuzzleActivity.this);
                        dialog.setOnClickListener(new DialogOnClickListener<FinishFightResult>() {
                            @Override
                            public void onNext(FinishFightResult data) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("event", "back_coupon_center_click");
                                params.put("game", "puzzle");
                                StatRecorder.record("path_withdraw_coupon_limit", params);
                                PixelPaintExpEntry.onWithdrawCouponClick();
                                finish();
                            }

                            @Override
                            public void onBack() {

                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Any other reply goes to the error dialog, whose retry calls this method
                    // again. It may repeat until the request succeeds or the user dismisses.
                    showErrorDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoading();
                showErrorDialog();
            }
        }));
    }

    /**
     * A null result closes the screen. Otherwise total_fights becomes the current level and the
     * next round opens at total_fights + 1. Coupon rounds with coupons left get a coupon entry.
     * Those at the limit get the limit dialog. Coin rounds may pass through the lucky-coin dialog
     * first.
     */
    public void showRedPacketDialog(BaseDialog dialog) {
        dialog.setOnClickListener(new DialogOnClickListener<FinishFightResult>() {
            @Override
            public void onNext(FinishFightResult data) {
                if (data == null) {
                    finish();
                    return;
                }
                currentChallengeLevel = data.total_fights;
                if (data.isWithdrawCoupon) {
                    if (data.nextWithdrawCouponNum > 0) {
                        CupBean cupBean = new CupBean(data.nextWithdrawCouponNum, 2);
                        GameLogic.showGameEntryDialog(PuzzleActivity.this, data.total_fights + 1, cupBean);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("event", "withdraw_coupon_limit_show");
                        params.put("game", "puzzle");
                        StatRecorder.record("path_withdraw_coupon_limit", params);
                        BaseDialog dialog = new GamePassCouponLimitDialog(PuzzleActivity.this);
                        dialog.setOnClickListener(new DialogOnClickListener<FinishFightResult>() {
                            @Override
                            public void onNext(FinishFightResult finishFightResult) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("event", "back_coupon_center_click");
                                params.put("game", "puzzle");
                                StatRecorder.record("path_withdraw_coupon_limit", params);
                                PixelPaintExpEntry.onWithdrawCouponClick();
                                finish();
                            }

                            @Override
                            public void onBack() {

                            }
                        });
                        dialog.show();
                    }
                } else {
                    StatRec.record("path_puzzle", "finish_dialog_btn_click", new Pair<>("isSuccess", 1), new Pair<>("level", currentChallengeLevel));
                    CupBean cupBean = new CupBean(data.next_coins, data.nextShowCash);
                    if (LuckyCoinUtil.isIntervalShow(RewardManager.getInst().getCurrentLevel())) {
                        getRewardInfo(cupBean);
                    } else {
                        GameLogic.showGameEntryDialog(PuzzleActivity.this, data.total_fights + 1, cupBean);
                    }
                }
            }

            @Override
            public void onBack() {
                finish();
            }
        });
        // The dialog is shown only while the activity is alive. hadFragmentShow is set first, so a
        // resume underneath it does not restart the clock.
        if (ContextUtil.activityIsAlive(PuzzleActivity.this)) {
            hadFragmentShow = true;
            dialog.show();
        }
    }

    /**
     * Retry sends the level-finish request again. Dismiss closes the screen.
     */
    private void showErrorDialog() {
        GamePassNetWorkErrorDialog dialog = new GamePassNetWorkErrorDialog(PuzzleActivity.this, new GamePassNetWorkErrorDialog.NetWorkListener() {
            @Override
            public void retry() {
                finishLevelNotReward();
            }

            @Override
            public void dismiss() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Whatever the reply, the lucky-coin dialog opens. A bad response or an error falls back to
     * 1800 coins without a coupon.
     */
    private void getRewardInfo(CupBean cupBean) {
        showLoading(this);
        ApiSevice.getInstance().getRewardInfo("lucky_coins", new ApiSevice.ObserverCallBack<BaseResponse<SendCoins>>() {
            @Override
            public void onNext(BaseResponse<SendCoins> data) {
                dismissLoading();
                if (data != null && data.resultCode == 2000 && data.result != null) {
                    startLuckyCoinDialog(data.result.coins, cupBean, data.result.hasCoupon);
                } else {
                    startLuckyCoinDialog(1800, cupBean, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                startLuckyCoinDialog(1800, cupBean, false);
            }
        });
    }

    /**
     * Both outcomes open the next round at currentChallengeLevel + 1. showRedPacketDialog has
     * already set that field to total_fights, so this matches its direct path.
     */
    private void startLuckyCoinDialog(int coins, CupBean cupBean, boolean hasCoupon) {
        LuckyCoinDialog.show(coins, "puzzle", true, hasCoupon, getSupportFragmentManager(), new LuckyCoinDialog.OnActionListener() {
            @Override
            public void onClosed() {
                GameLogic.showGameEntryDialog(PuzzleActivity.this, currentChallengeLevel + 1, cupBean);
            }

            @Override
            public void onGetSendCoins() {
                GameLogic.showGameEntryDialog(PuzzleActivity.this, currentChallengeLevel + 1, cupBean);
            }
        });
    }

    /**
     * Reads the next image synchronously. It unlocks it only when it exists, still has unlockType
     * 1 and the current image has recorded completed levels. It also sets the preference that asks
     * for the unlock animation and saves the change.
     */
    private void unlockNextImageFirstLevel(ImageModel imageModel) {
        ImageModel nextLevelImageModel = DbImageModel.findByIdSync(imageModel.afterImageId);
        if (nextLevelImageModel == null || nextLevelImageModel.unlockType != 1
                || TextUtils.isEmpty(imageModel.completeGameLevels)) {
            return;
        }
        PrefUtil.setKey(PrefKeys.IMAGE_SHOULD_SHOW_UNLOCK_ANIM_PRIFIX + nextLevelImageModel.realId, true);
        ModelManager.getInstance().unlockImage(nextLevelImageModel.realId);
        nextLevelImageModel.unlockType = 0;
        DbImageModel.updateOrSave(nextLevelImageModel, null);
    }

    /**
     * With ads on, the lottery red packet opens and RedPacketCallback handles its close. Without
     * ads the round goes straight to the normal finish flow.
     */
    private void showRedPacket() {
        if (PixelPaintExpEntry.shouldShowAd()) {
            LotteryRedPacketPuzzleDialog lotteryRedPacketPuzzleDialog = LotteryRedPacketPuzzleDialog.newInstance(imageModel);
            lotteryRedPacketPuzzleDialog.show(getSupportFragmentManager(), "");
            if (imageModel != null) {
                StatRec.record("path_puzzle",
                        "puzzle_red_packet_show",
                        new Pair<>("place_id", imageModel.realId),
                        new Pair<>("hard_level", imageModel.level));
            }
            lotteryRedPacketPuzzleDialog.setRedPacketAdClose(new RedPacketCallback(this));
        } else {
            // 正常完成流程
            gotoFinishPage(true);
        }
    }

    /**
     * 开始计时
     */
    final synchronized void startTime() {
        if (null == imageModel) {
            return;
        }
        // 排重
        if (observableTime != null && !observableTime.isUnsubscribed()) {
            return;
        }
        // The first tick comes one second after starting. If countdownTime is 2000, the first tick
        // shows 00:01 and the second reaches 0 and opens the failure flow instead of updating the
        // label.
        observableTime = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        countdownTime = countdownTime - 1000;
                        if (countdownTime <= 0) {
                            //进入失败结束页面
                            gotoFinishPage(false);
                        } else {
                            TextView tvTime = PuzzleActivity.this.getView(R.id.tvTime);
                            tvTime.setText(DateUtil.formatDate(countdownTime, "mm:ss"));
                        }
                    }
                });
    }

    /**
     * 停止计时
     */
    public void stopTime() {
        if (observableTime != null && !observableTime.isUnsubscribed()) {
            observableTime.unsubscribe();
        }
    }

    /**
     * Builds the tray from the slice count per side. Every index from 0 to slice² - 1 that the
     * saved slices do not already hold is added. With slice 3 and index 4 already saved, the tray
     * holds 0 to 3 and 5 to 8.
     */
    private void initRecyclerView(List<PuzzleSlice> slices) {
        final int slice = PuzzleConfig.get().getSlice();
        PuzzleConfig.get().getScale();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerH.setLayoutManager(layoutManager);
        mRecyclerH.setHasFixedSize(true);
        mRecyclerH.setNestedScrollingEnabled(false);
        mBlockList = new ArrayList<>();

        boolean exist;
        for (int i = 0; i < Math.pow(slice, 2); i++) {
            exist = false;
            if (slices != null && slices.size() > 0) {
                for (PuzzleSlice puzzleSlice : slices) {
                    if (puzzleSlice.index == i) {
                        exist = true;
                        break;
                    }
                }
            }
            if (!exist) {
                mBlockList.add(i);
            }
        }

        // Once the intro has run, the whole tray is shuffled. Before that, the first index is held
        // back and put at position 0 after the shuffle, where intro state 1 removes it.
        if (IntroManager.getInst().isPuzzleIntroWorked()) {
            Collections.shuffle(mBlockList);
        } else {
            if (mBlockList.size() > 0) {
                Integer fixedBlockIndex = mBlockList.get(0);
                mBlockList.remove(0);
                Collections.shuffle(mBlockList);
                if (null != fixedBlockIndex) {
                    mBlockList.add(0, fixedBlockIndex);
                }
            }
        }
        mBlockAdapter = new PuzzleBlockAdapter(PuzzleActivity.this, mBlockList);
        mRecyclerH.setAdapter(mBlockAdapter);
        mRootView.setBlockAdapter(mBlockAdapter);
        // Turns a drop point into panel coordinates and centres the piece on it. With slice size
        // 200 and scale 1.5, the piece is 300 px, so half is 150. A drop at x 500 on a panel at x
        // 40 gives relX 310.
        mRootView.setOnAttachItemListener((position, x, y) -> {
            int realScale = (int) (PuzzleConfig.get().getSliceSize() * PuzzleConfig.get().getScale());
            float relX = x - puzzlePanel.getX() - (realScale >> 1);
            float relY = y - puzzlePanel.getY() - (realScale >> 1);
            puzzlePanel.attachItem(position, relX, relY);
        });
    }


    /**
     * Only drops inside the tray's on-screen rectangle count. The point is made tray-local to find
     * the item under it. No item, or a position past the end, appends at the item count. Removal
     * and insertion are posted so they run after the drag callback returns.
     */
    private boolean tryConsumeDragView(final int index, final PuzzleView child, float rawX, float rawY) {
        Rect rect = new Rect();
        mRecyclerH.getGlobalVisibleRect(rect);

        if (rect.contains((int) rawX, (int) rawY)) {
            View view = mRecyclerH.findChildViewUnder(rawX - rect.left, rawY - rect.top);
            int itemPosition = view != null ? mRecyclerH.getChildAdapterPosition(view) : -1;
            int count = mBlockAdapter.getItemCount();
            final int targetPosition = itemPosition > (count - 1) || itemPosition == -1 ? count : itemPosition;
            puzzlePanel.post(() -> {
                try {
                    puzzlePanel.removeView(child);
                    mBlockAdapter.inserted(targetPosition, index);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first run shows the hint pop for 3 seconds, marks it seen, posts intro event 2 and
     * returns. Later runs do the same with the show pop until it is seen too. Every run after the
     * first also starts the shake animator on the hint source.
     */
    @Override
    public void timerFinish() {
        super.timerFinish();
        if (!PrefUtil.getKeyBoolean("is_show_tip_pop", false)) {
            runOnUiThread(() -> {
                mIvTipPop.setVisibility(View.VISIBLE);
                mIvTipPop.postDelayed(() -> {
                    PrefUtil.setKey("is_show_tip_pop", true);
                    mIvTipPop.setVisibility(View.GONE);
                    RxBus.getIns().post(new OnIntroEvent(2));
                }, 3000);
            });
            return;
        } else if (!PrefUtil.getKeyBoolean("is_show_pre_pop", false)) {
            runOnUiThread(() -> {
                mIvShowPop.setVisibility(View.VISIBLE);
                mIvShowPop.postDelayed(() -> {
                    PrefUtil.setKey("is_show_pre_pop", true);
                    mIvShowPop.setVisibility(View.GONE);
                    RxBus.getIns().post(new OnIntroEvent(2));
                }, 3000);
            });
        }
        AnimManager.getInstance().startShakeAnimator(ivTipSource);
    }

    public boolean isGotoWithDraw() {
        return isGotoWithDraw;
    }

    /**
     * Clears isGotoWithDraw before the request, so onResume triggers only one refresh per visit to
     * the withdraw flow. A reply after the screen has died is ignored.
     */
    public void refreshCoinInfo() {
        isGotoWithDraw = false;
        mCompositeSubscription.add(ApiSevice.getInstance().refreshCoinInfo(new ApiSevice.ObserverCallBack<BaseResponse<UserProfile>>() {
            @Override
            public void onNext(BaseResponse<UserProfile> data) {
                if (!ContextUtil.activityIsAlive(PuzzleActivity.this)) {
                    return;
                }
                if (data != null && data.resultCode == 2000 && data.result != null) {
                    Glide.with(getContext())
                            .load(data.result.profilePic)
                            .transform(new RoundedCorners(DimentionUtil.dp2px(15)))
                            .dontAnimate()
                            .placeholder(R.drawable.icon_default_head)
                            .error(R.drawable.icon_default_head)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(ivTotalCash);
                    // Balances above 10000 show a fixed capped label. Otherwise the value is
                    // multiplied by 100 before formatCashShow, so a cash of 250 is formatted from
                    // 25000.
                    if (data.result.cash > 10000) {
                        tvTotalCoin.setText("100元+");
                    } else {
                        tvTotalCoin.setText(String.format("%s元", RewardManager.formatCashShow(data.result.cash * 100)));
                    }
                } else {
                    ToastUtil.showMessage(PuzzleActivity.this, "服务器繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请稍后重试");
            }
        }));
    }

    private Context getContext() {
        return this;
    }

}
