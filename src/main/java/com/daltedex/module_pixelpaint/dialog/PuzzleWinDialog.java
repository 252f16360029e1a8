/*
 * Shows the reward dialog after a puzzle level is won, offering a doubled reward through an ad,
 * the next level, or a return home. The static show sets the type and result through setParams and
 * attaches the listener before showing. initView then adapts the layout to that type and fills in
 * the rewards through initData. After the ad, onAdClosed leads to getDoubleReward, which passes
 * both results to the listener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PuzzleWinDialog extends CommonDialog {

    /**
     * TYPE_DOUBLE shows the double button and uses the double-reward ad slot in getTu; TYPE_NORMAL
     * hides that button.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_DOUBLE = 1;

    /**
     * Read by initData and passed back to the listener; initData shows nothing while it is null.
     */
    private FinishFightResult mResult;
    /**
     * The dialog never reads it; it only hands it on to onShowDoubleGetDialog.
     */
    private CupBean mCupBean;

    private ImageView mIvPiece;
    private ImageView mIvCoin;
    private TextView mTvPiece;
    private TextView mTvCoin;
    private TextView mTvLevel;
    private ImageView mIvDouble;
    private ImageView mIvNext;
    private ImageView mIvBackHome;

    /**
     * Every call site checks it for null, so the dialog also works without a listener.
     */
    private OnActionListener mOnActionListener;


    private int mType;

    /**
     * total_fights of 6 or more gives TYPE_DOUBLE, so 5 gives TYPE_NORMAL and 6 gives TYPE_DOUBLE;
     * result must not be null.
     */
    private void setParams(FinishFightResult result, CupBean cupBean) {
        if (result.total_fights >= 6) {
            mType = TYPE_DOUBLE;
        } else {
            mType = TYPE_NORMAL;
        }
        mResult = result;
        mCupBean = cupBean;
    }

    /**
     * setParams runs before show so that mType is set before the view is built and getTu is read.
     */
    public static void show(FragmentManager fm, FinishFightResult result, CupBean cupBean, OnActionListener listener) {
        PuzzleWinDialog dialog = new PuzzleWinDialog();
        dialog.setParams(result, cupBean);
        dialog.setOnActionListener(listener);
        dialog.show(fm, "PuzzleWinDialog");
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_puzzle_win_dialog;
    }

    /**
     * All three buttons use this dialog as their listener. For TYPE_NORMAL the double button is
     * gone, so both reward icons move to an 84 dp top margin, which needs them to have
     * ConstraintLayout params. The button images and reward text colour change as well.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        mIvPiece = root.findViewById(R.id.iv_piece);
        mIvCoin = root.findViewById(R.id.iv_coin);
        mTvPiece = root.findViewById(R.id.tv_piece);
        mTvCoin = root.findViewById(R.id.tv_coin);
        mTvLevel = root.findViewById(R.id.tv_level);
        mIvBackHome = root.findViewById(R.id.iv_back_home);
        mIvDouble = getView(R.id.iv_double);
        mIvDouble.setOnClickListener(this);
        mIvNext = getView(R.id.iv_next);
        mIvNext.setOnClickListener(this);
        mIvBackHome.setOnClickListener(this);
        if (mType == TYPE_NORMAL) {
            mIvDouble.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mIvPiece.getLayoutParams();
            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = DimentionUtil.dp2px(84);
            layoutParams = mIvCoin.getLayoutParams();
            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = DimentionUtil.dp2px(84);

            mIvNext.setImageResource(R.drawable.ic_win_next);
            mIvBackHome.setImageResource(R.drawable.ic_win_back_home);

            mTvPiece.setTextColor(Color.parseColor("#AE7019"));
            mTvCoin.setTextColor(Color.parseColor("#AE7019"));
        }

        initData();

        // Records a show event each time initView runs.
        Map<String, Object> map = new HashMap<>();
        map.put("event", "finish_dialog_show");
        map.put("game", "puzzle");
        map.put("isSuccess", "1");
        map.put("source", "1");
        StatRecorder.record("path_game_page", map);
    }

    /**
     * The piece image loads from chips_img_url and falls back to the default piece drawable. The
     * texts show the piece count formatted by RewardManager, the coins and the level number taken
     * from total_fights.
     */
    @SuppressLint("DefaultLocale")
    private void initData() {
        if (mResult == null) {
            return;
        }

        Glide.with(BaseUtil.getAppContext())
                .load(mResult.chips_img_url)
                .error(R.drawable.ic_reward_piece)
                .into(mIvPiece);
        mTvPiece.setText(String.format("碎片+%s", RewardManager.formatPieceCount(mResult.chips)));
        mTvCoin.setText(String.format("+%d", mResult.coins));
        mTvLevel.setText(String.format("获得第%d关奖励", mResult.total_fights));
    }

    @Override
    protected void init() {

    }

    /**
     * For TYPE_NORMAL this defers to CommonDialog's slot.
     */
    @Override
    protected int getTu() {
        if (mType == TYPE_DOUBLE) {
            return Constants.AD_GAME_FINISH_DOUBLE_REWARD_TU;
        } else {
            return super.getTu();
        }
    }

    /**
     * Asks for the doubled reward whatever the reward list holds.
     */
    @Override
    protected void onAdClosed(List reward) {
        super.onAdClosed(reward);
        getDoubleReward();
    }

    /**
     * Success needs resultCode 2000 and a non-null result. The listener is then called only while
     * the activity is alive, and the dialog dismisses either way. A 2000 code with a null result
     * does nothing and leaves the dialog open. Any other code, or an error, shows the network
     * toast.
     */
    private void getDoubleReward() {
        ApiSevice.getInstance().getDoubleReward(new ApiSevice.ObserverCallBack<BaseResponse<FinishFightResult>>() {
            @Override
            public void onNext(BaseResponse<FinishFightResult> response) {
                if (response != null && response.resultCode == 2000) {
                    if (response.result != null) {
                        if (Util.activityIsAlive(getActivity())) {
                            if (mOnActionListener != null) {
                                mOnActionListener.onShowDoubleGetDialog(mCupBean, mResult, response.result);
                            }
                        }
                        dismissAllowingStateLoss();
                    }
                } else {
                    ToastUtil.showToast(BaseUtil.getAppContext(),"网络异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(BaseUtil.getAppContext(),"网络异常，请稍候重试～");
            }
        });
    }

    // Routes the click through the auto-track tracer, which then runs handleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AutoTrackTracer.getInstance().execute(new PuzzleWinDialogClickClosure(new Object[] {this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The join point is unused. Double starts the ad only when the inherited rewardAdPresenter
     * exists, and the dialog stays open until onAdClosed. Next calls the listener before
     * dismissing. Back home finishes the activity, dismisses and records a stat, and is skipped
     * entirely when no activity is attached.
     */
    static final void handleClick(PuzzleWinDialog dialog, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.iv_double) {
            if (dialog.rewardAdPresenter != null) {
                dialog.rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(dialog.getActivity(), 5));
                dialog.rewardAdPresenter.startRewardAD(null);
            }
        } else if (id == R.id.iv_next) {
            if (dialog.mOnActionListener != null) {
                dialog.mOnActionListener.onNextClick();
            }
            dialog.dismissAllowingStateLoss();
        } else if (id == R.id.iv_back_home) {
            if (dialog.getActivity() != null) {
                dialog.getActivity().finish();
                dialog.dismissAllowingStateLoss();

                Map<String, Object> map = new HashMap<>();
                map.put("event", "finish_back_homepage_show");
                map.put("game", "puzzle");
                StatRecorder.record("path_game_page", map);
            }
        }
    }

    /**
     * AjcJoinPoint
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;
    static {
        Factory factory = new Factory("PuzzleWinDialog.java", PuzzleWinDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.PuzzleWinDialog", "android.view.View", "v", "", "void"), 138);
    }


    /**
     * The host implements this; onShowDoubleGetDialog receives the original result and the doubled
     * one side by side.
     */
    public interface OnActionListener {
        void onNextClick();

        void onShowDoubleGetDialog(CupBean cupBean, FinishFightResult result, FinishFightResult doubleResult);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }
}
