/*
 * Shows the result screen after a puzzle round, built from the image model, level index, success
 * flag and cup bean that startActivity packs into the intent extras. onCreate reads those extras
 * and finishes at once if no image model arrived; otherwise init picks the success or failure look
 * and sends show events. On success the stored challenge level is advanced in preferences, and
 * when online uploadFight reports it, fills the cup and rank views, then reveals the next button.
 * The double button plays a reward ad, and closing the ad or finding it unavailable triggers
 * getReward. The upload subscription is held in mCompositeSubscription and cleared in onDestroy.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.RewardCupsInfo;
import com.daltedex.module_pixelpaint.net.retrofit.UploadFightResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PuzzleCompleteActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Parceled model of the finished puzzle; onCreate finishes before init when it is null.
     */
    private ImageModel imageModel;

    private LinearLayout llSuccess;
    /**
     * Next button; on success it stays INVISIBLE until the upload answers or fails, or until
     * onCreate finds no network.
     */
    private ImageView ivBtn;
    private TextView tvCup;
    /**
     * Rank views filled only from the upload response; any number above 99999 is shown as "10w+".
     */
    private TextView mTvGameRank,mTvGameTrend,mTvTotalRank,mTvTotalTrend;
    private ImageView mIvGameTrend,mIvTotalTrend;

    private static final String FINISH_INTENT_KEY = "finish_intent_key";
    private static final String CUP_BEAN = "cup_bean";
    private static final String UPGRADE_LEVEL = "UPGRADE_LEVEL";
    private static final String IS_SUCCESS = "is_success";
    /**
     * Upgrade index from the extras: 0 or less logs no upgrade event, 1 logs the first upgrade
     * event and anything higher logs the second; it is also passed to showGameEntryDialog.
     */
    private int levelIndex = 0;
    private boolean isSuccess = false;

    /**
     * Holds the upload subscription so onDestroy can clear it; it is set to null there.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private RewardAdPresenter rewardAdPresenter;
    /**
     * Read from the extras; the next button opens the game entry dialog only when this is
     * non-null, and a successful upload replaces it with a new CupBean.
     */
    private CupBean cupBean;

    /**
     * Puts every argument in a bundle under the private keys that onCreate reads back.
     */
    public static void startActivity(Context context, ImageModel imageModel, int levelIndex, boolean isSuccess,CupBean cupBean) {
        Intent intent = new Intent(context, PuzzleCompleteActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added whenever the context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(FINISH_INTENT_KEY, imageModel);
        bundle.putParcelable(CUP_BEAN, cupBean);
        bundle.putInt(UPGRADE_LEVEL, levelIndex);
        bundle.putBoolean(IS_SUCCESS, isSuccess);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Preference key for the challenge level to report next; it defaults to 1 and each successful
     * finish adds one.
     */
    public static final String KEY_CURRENT_CHALLENGE_LEVEL = "KEY_CURRENT_CHALLENGE_LEVEL";
    /**
     * Value read before the increment, so it is the level just cleared; for example, a stored 3
     * uploads 3 and stores 4. It is also used by getReward and the click stats.
     */
    private int currentChallengeLevel = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notch and transparent status bar setup runs before setContentView.
        NotchUtils.fitsNotchScreen(this);
        com.jaeger.library.StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_puzzle_complete);
        Intent intent = getIntent();
        // Missing extras leave the defaults: levelIndex 0, isSuccess false and null models.
        if (intent != null && intent.getExtras() != null) {
            imageModel = intent.getExtras().getParcelable(FINISH_INTENT_KEY);
            levelIndex = intent.getExtras().getInt(UPGRADE_LEVEL);
            isSuccess = intent.getExtras().getBoolean(IS_SUCCESS);
            cupBean = intent.getExtras().getParcelable(CUP_BEAN);
        }

        // Returning here keeps init and the stats below from running without a model.
        if (imageModel == null) {
            finish();
            return;
        }


        // init must come first because the success branch and the upload callback use ivBtn and
        // the rank views that init looks up.
        init();

        currentChallengeLevel = PrefUtil.getKeyInt(KEY_CURRENT_CHALLENGE_LEVEL,1);
        // The counter is written before the upload and stays advanced even if the upload then
        // fails.
        if (isSuccess) {
            GameLogic.playedWithLevel(imageModel.level);
            PrefUtil.setKey(KEY_CURRENT_CHALLENGE_LEVEL,currentChallengeLevel + 1);
            if (NetworkUtil.isConnected(this)) {
                uploadFight(currentChallengeLevel);
            } else {
                ToastUtil.showMessage(this, "网络连接断开，本关奖励可能无法领取，请尽快恢复网络");
                ivBtn.setVisibility(View.VISIBLE);
            }
        }


        // User-uploaded puzzles log a separate event; built-in ones log their id and difficulty.
        if (imageModel.userDefined) {
            StatRecorder.recordEvent("path_upload", "upload_puzzle_finish_show");
        } else {
            StatRec.record("path_puzzle", "puzzle_finish_show", new Pair<>("place_id", imageModel.realId),new Pair<>("hard_level", imageModel.level));
        }
    }

    /**
     * 上报通关战绩，并展示获得的奖杯与排名
     * @param level 通过的关卡
     */
    private void uploadFight(int level) {
        // Loading dialog covering the upload; both onNext and onError dismiss it.
        PuzzleLoadingDialog puzzleLoadingDialog = new PuzzleLoadingDialog(this, -1);
        puzzleLoadingDialog.show();
        Subscription subscribe = ApiSevice.getInstance().uploadFight(level + "", new ApiSevice.ObserverCallBack<BaseResponse<UploadFightResponse>>() {
            @Override
            public void onNext(BaseResponse<UploadFightResponse> response) {
                // A null response, a null result or a result that is not OK counts as failure:
                // only a toast is shown, and the cup and rank block stays hidden, but the button
                // is still revealed below.
                if (response == null || response.result == null || !response.result.isOK) {
                    ToastUtil.showMessage(PuzzleCompleteActivity.this, "网络连接失败");
                } else {
                    // Stores the canGetChips flag from the response under a preference key.
                    PrefUtil.setKey("key_has_debris_to_get", response.result.canGetChips);
                    cupBean = new CupBean();
                    tvCup.setText(" + " + response.result.cups);
                    if (response.result.rankInfo != null) {
                        UploadFightResponse.RankInfo rankInfo = response.result.rankInfo;
                        // Example: a rank of 123456 prints "10w+", and 5000 prints "5000".
                        if (rankInfo.curRank > 99999) {
                            mTvGameRank.setText("10w+");
                        } else {
                            mTvGameRank.setText(""+rankInfo.curRank);
                        }
                        // A diff of zero or more shows the up icon and a negative one shows the
                        // down icon; the text shows only the absolute value, so -250 reads "250"
                        // beside a down arrow.
                        if (rankInfo.curRankDiff >= 0) {
                            mIvGameTrend.setImageResource(R.drawable.icon_rank_up);
                        } else {
                            mIvGameTrend.setImageResource(R.drawable.icon_rank_down);
                        }
                        if (Math.abs(rankInfo.curRankDiff) > 99999) {
                            mTvGameTrend.setText("10w+");
                        } else {
                            mTvGameTrend.setText(""+Math.abs(rankInfo.curRankDiff));
                        }
                        if (rankInfo.totalRank > 99999) {
                            mTvTotalRank.setText("10w+");
                        } else {
                            mTvTotalRank.setText(""+rankInfo.totalRank);
                        }
                        if (rankInfo.totalRankDiff >= 0) {
                            mIvTotalTrend.setImageResource(R.drawable.icon_rank_up);
                        } else {
                            mIvTotalTrend.setImageResource(R.drawable.icon_rank_down);
                        }
                        if (Math.abs(rankInfo.totalRankDiff) > 99999) {
                            mTvTotalTrend.setText("10w+");
                        } else {
                            mTvTotalTrend.setText(""+Math.abs(rankInfo.totalRankDiff));
                        }
                    }
                    // Made visible only here, after a good response; init left it INVISIBLE.
                    llSuccess.setVisibility(View.VISIBLE);
                    StatRec.record("path_puzzle", "fight_get_cup", new Pair<>("level",level), new Pair<>("cup",response.result.cups));
                }
                ivBtn.setVisibility(View.VISIBLE);

                puzzleLoadingDialog.dismiss();
            }
            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(PuzzleCompleteActivity.this, "网络连接失败");
                ivBtn.setVisibility(View.VISIBLE);
                puzzleLoadingDialog.dismiss();

            }
        });
        mCompositeSubscription.add(subscribe);
    }

    /**
     * Looks up the views, wires the click listeners and switches between the success and failure
     * look based on isSuccess, then logs show events; it relies on the extras already being read.
     */
    private void init() {
        TextView textView = findViewById(R.id.tv_goto_rank);
        // setFlags replaces the paint's existing flags, so anti-aliasing is turned on again on the
        // next line.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        textView.setOnClickListener(new RankClickListener(this));

        mTvGameRank = findViewById(R.id.tv_game_rank);
        mTvGameTrend = findViewById(R.id.tv_game_trend);
        mTvTotalRank = findViewById(R.id.tv_total_rank);
        mTvTotalTrend = findViewById(R.id.tv_total_trend);
        mIvGameTrend = findViewById(R.id.iv_game_trend);
        mIvTotalTrend = findViewById(R.id.iv_total_trend);

        ImageView background = findViewById(R.id.iv_bg);
        llSuccess = findViewById(R.id.ll_success);
        ImageView title = findViewById(R.id.iv_complete_title);
        tvCup = findViewById(R.id.tv_success_cup);
        TextView failTips = findViewById(R.id.tv_fail_tips);
        ImageView ivDoubleBtn = findViewById(R.id.iv_double_btn);
        ivDoubleBtn.setOnClickListener(this);
        ivBtn = findViewById(R.id.iv_complete_btn);
        ivBtn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The reward ad presenter is created only in this branch, and the double button is hidden
        // on failure.
        if (isSuccess) {
            Map<String,Object> map = new HashMap<>();
            map.put("event", "pass_dialog");
            map.put("source", "puzzle");
            StatRecorder.record("path_benefit_game", map);

            background.setImageResource(R.drawable.bg_puzzle_success_2);
            ivDoubleBtn.setVisibility(View.VISIBLE);
            ivBtn.setImageResource(R.drawable.btn_puzzle_success_next);
            initAD();
            title.setImageResource(R.drawable.pic_puzzle_success);
            llSuccess.setVisibility(View.INVISIBLE);
            failTips.setVisibility(View.GONE);
            ivBtn.setImageResource(R.drawable.btn_puzzle_success);
            // Revealed later by uploadFight or by the offline branch in onCreate.
            ivBtn.setVisibility(View.INVISIBLE);
        } else {
            ivDoubleBtn.setVisibility(View.GONE);
            ivBtn.setImageResource(R.drawable.btn_puzzle_success);
            background.setImageResource(R.drawable.bg_puzzle_complete);
            title.setImageResource(R.drawable.pic_puzzle_fail);
            llSuccess.setVisibility(View.GONE);
            failTips.setVisibility(View.VISIBLE);
            ivBtn.setImageResource(R.drawable.btn_puzzle_fail);
        }
        // A levelIndex of 0 or less logs no upgrade event.
        if (levelIndex > 0) {
            if (levelIndex == 1) {
                if (imageModel != null) {
                    StatRec.record("path_puzzle", "puzzle_finish_show_upgrade_1", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
                }
            } else {
                if (imageModel != null) {
                    StatRec.record("path_puzzle", "puzzle_finish_show_upgrade_2", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
                }
            }
        }
        StatRecorder.recordEvent("path_homepage", "puzzle_finish_dialog_show");
        if (imageModel != null) {
            StatRec.record("path_puzzle", "puzzle_complete_percent", new Pair<>("percent", imageModel.realId), new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
        }
    }

    /**
     * Back presses are ignored, so leaving goes through the back view, which calls finish.
     */
    @Override
    public void onBackPressed() {
        // 不允许后退
    }

    /**
     * Dispatches on view id for the next button, back view and double button; each branch logs its
     * stats before acting.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_complete_btn) {

            if (imageModel != null) {
                StatRec.record("path_puzzle", "finish_dialog_btn_click", new Pair<>("isSuccess", isSuccess), new Pair<>("level", currentChallengeLevel));
            }
            Map<String,Object> map = new HashMap<>();
            map.put("event", "pass_dialog_click_next");
            map.put("source", "puzzle");
            StatRecorder.record("path_benefit_game", map);

            // Without a cup bean the click only logs stats and opens nothing.
            if (cupBean != null) {
                GameLogic.showGameEntryDialog(this, levelIndex,cupBean);
            }
        } else if (v.getId() == R.id.back) {
            StatRecorder.recordEvent("path_puzzle", "finish_dialog_back_click");
            if (imageModel != null) {
                StatRec.record("path_puzzle", "puzzle_finish_back", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
            }
            finish();
        } else if (v.getId() == R.id.iv_double_btn) {
            if (imageModel != null) {
                StatRec.record("path_puzzle", "finish_dialog_double_btn_click", new Pair<>("isSuccess", isSuccess), new Pair<>("level", currentChallengeLevel));
            }

            Map<String,Object> map = new HashMap<>();
            map.put("event", "pass_dialog_click_double");
            map.put("source", "puzzle");
            StatRecorder.record("path_benefit_game", map);

            // Null on the failure screen because initAD runs only on success.
            if (rewardAdPresenter != null) {
                rewardAdPresenter.startRewardAD(null);
            }
        }
    }

    private void initAD() {
        // onAdClose and onAdDisable both call getReward, so the double reward is requested whether
        // the ad was closed or could not be shown; the other callbacks do nothing.
        rewardAdPresenter = new RewardAdPresenter(this, Constants.AD_GAME_FINISH_DOUBLE_REWARD_TU, new IRewardPopListener() {

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose(List<Object> p0) {
                getReward();
            }

            @Override
            public void onAdDisable() {
                //激励视频不可用也发奖
                getReward();
            }

            @Override
            public void onFetchAdSuccess(IMaterial p0) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onReward(List<Object> p0) {

            }

            @Override
            public void onVideoComplete() {

            }
        });
        // Gives the presenter a VideoLoadingDialog to use.
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(this, 4));
    }

    /**
     * Posts the double reward for currentChallengeLevel; success is silent, and only failures show
     * a toast.
     */
    private void getReward() {
        ApiSevice.getInstance().postDoubleReward(currentChallengeLevel, new ApiSevice.ObserverCallBack<BaseResponse<RewardCupsInfo>>() {
            @Override
            public void onNext(BaseResponse<RewardCupsInfo> response) {
                // Skips the toast if the activity is no longer alive when the answer arrives.
                if (!ContextUtil.activityIsAlive(PuzzleCompleteActivity.this)) {
                    return;
                }
                // Success needs resultCode 2000, a non-null result and isOk; anything else shows a
                // busy toast.
                if (response == null || response.resultCode != 2000
                        || response.result==null
                        || (!response.result.isOk)) {
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "服务器繁忙，请时侯重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Uses the application context, as onNext does, so the toast does not depend on
                // this activity.
                ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "网络异常，请时侯重试");
            }
        });
    }


    /**
     * Clearing unsubscribes any pending upload so its callback no longer touches this activity's
     * views; the ad presenter is released as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
    }
}
