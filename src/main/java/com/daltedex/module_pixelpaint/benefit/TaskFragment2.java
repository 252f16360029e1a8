/*
 * Runs a daily watch-video task: a button starts a rewarded video, and each closed video either
 * raises a per-day counter kept by TaskWatchAdPresenter or, on the second, fourth and sixth watch,
 * first asks the server for a prize. The presenter reports progress back through
 * mWatchAdDataListener, which redraws the count text, the two step icons and the progress bar, and
 * disables the button at the last step. onCreateView must build the presenter and the subscription
 * set before onViewCreated binds the views, creates the ad presenter and runs the first query.
 * Prize requests are held in mCompositeSubscription, and onDestroyView releases both it and the ad
 * presenter.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.module_pixelpaint.benefit.view.TaskWatchProgressBar;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TaskFragment2 extends Fragment implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private TaskWatchAdPresenter mWatchPresenter;
    private TextView mWatchBtn;
    private TaskWatchProgressBar mWatchProgressBar;
    private TextView mWatchProgressTv;
    private ImageView mWatchIcon1;
    private ImageView mWatchIcon3;
    private CompositeSubscription mCompositeSubscription;
    private PuzzleLoadingDialog loadingDialog;
    /**
     * Receives the results of query(): i is the stage (0 to 3) and currentIndex is the step within
     * it (0 to 2), both derived from today's watch count.
     */
    private TaskWatchAdPresenter.TaskWatchAdDataCalback mWatchAdDataListener = new TaskWatchAdPresenter.TaskWatchAdDataCalback() {
        @Override
        public void onResult(int i, int currentIndex) {
            // Shows the stage out of three; for example, 4 watches give stage 2 and the text 2/3.
            mWatchProgressTv.setText(String.format("%d/3", i));
            // Steps 0, 1 and 2 mark no icon, the first icon and both icons as done; any other
            // value leaves the icons as they were.
            if (currentIndex == 0){
                mWatchIcon1.setImageResource(R.drawable.benefit_task_watch_ad_icon);
                mWatchIcon3.setImageResource(R.drawable.benefit_signin_item_img_un_selected);
            } else if (currentIndex == 1){
                mWatchIcon1.setImageResource(R.drawable.zld_task_watch_done_ic);
                mWatchIcon3.setImageResource(R.drawable.benefit_signin_item_img_un_selected);
            }else if (currentIndex == 2){
                mWatchIcon1.setImageResource(R.drawable.zld_task_watch_done_ic);
                mWatchIcon3.setImageResource(R.drawable.zld_task_watch_done_ic);
            }
            // From query this pair comes only at six or more watches today (stage 3, step 2), so
            // the button is switched off with a next-day label.
            if (i >= 3 && currentIndex == 2) {
                mWatchBtn.setEnabled(false);
                mWatchBtn.setClickable(false);
                mWatchBtn.setText("明日再来");
            }
            // The step minus one is passed, so steps 0, 1 and 2 become -1, 0 and 1; for example, 3
            // watches give stage 1, step 1 and bind(1, 0).
            mWatchProgressBar.bind(1, currentIndex - 1);
        }

        @Override
        public void onFailed(String msg) {
            ToastUtil.showToast(getContext(), msg);
        }
    };

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TaskFragment2.java", TaskFragment2.class);
        // Describes the public onClick(View) method for the join point that is built on each
        // click.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.TaskFragment2", "android.view.View", "v", "", "void"), 239);
    }

    public static TaskFragment2 newInstance() {
        TaskFragment2 fragment = new TaskFragment2();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_benefit_task2, null);
        // The presenter must exist before onViewCreated, which queries it at once; it reports back
        // through mWatchAdDataListener.
        mWatchPresenter = new TaskWatchAdPresenter(mWatchAdDataListener);
        // Collects the subscriptions of prize requests so onDestroyView can cancel them together.
        mCompositeSubscription = new CompositeSubscription();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View ad = view.findViewById(R.id.watch_ad_container);
        mWatchProgressTv = ad.findViewById(R.id.watch_progress_tv);
        mWatchProgressBar = ad.findViewById(R.id.watch_progress_bar);
        mWatchBtn = ad.findViewById(R.id.watch_action_btn);
        mWatchBtn.setOnClickListener(this);
        mWatchIcon1 = ad.findViewById(R.id.icon1);
        mWatchIcon3 = ad.findViewById(R.id.icon3);
        // The ad presenter is built before the first query so that a click after the views bind
        // can start a video.
        initAd();
        fetchData();
    }

    private void fetchData() {
        // Reads today's count synchronously and pushes the result into the listener, which redraws
        // the task row.
        mWatchPresenter.query();
    }

    /**
     * Set in initAd and set to null in onDestroyView; onClickBody checks for null before it starts
     * a video.
     */
    private RewardAdPresenter rewardAdPresenter;

    private void initAd() {
        rewardAdPresenter = new RewardAdPresenter(getContext(), Constants.BENEFIT_TASK_WATCH_AD, new IRewardPopListener() {
            @Override
            public void onAdDisable() {
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showToast(getContext(), "加载视频广告失败，请稍候重试～");
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onReward(List<Object> rewardList) {

            }

            @Override
            public void onAdClose(List<Object> rewardList) {
                // Watches 2, 4 and 6 of the day go to the server, and the counter moves only if a
                // prize comes back; other watches just add one and redraw. For example, at count 1
                // the next watch is the second, so getBenefitPrize runs.
                if (mWatchPresenter.canNextReward()) {
                    // The request type depends on GameLogic.isNewGiftAllPhone(); both types count
                    // as a watch when a prize arrives.
                    getBenefitPrize(GameLogic.isNewGiftAllPhone() ? "view_all_phone" : "view");
                } else {
                    mWatchPresenter.addCount();
                    refresh();
                }
            }
        });
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the ad presenter and setting it to null makes later clicks start nothing.
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
        if (mCompositeSubscription != null) {
            // Clearing unsubscribes any pending prize request, so its callbacks stop once the view
            // is gone.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    public void refresh() {
        fetchData();
    }

    private void getBenefitPrize(String type) {
        // A fresh dialog is made for each request and kept in the field so both callbacks can
        // dismiss it; touches cannot cancel it, so input is blocked until the reply.
        loadingDialog = new PuzzleLoadingDialog(getContext(), -1);
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);

        Subscription subscription = ApiSevice.getInstance().getBenefitLotteryReward(params, new ApiSevice.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // The dialog is dismissed before the context check so it closes even if the
                // fragment has detached.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null context means the fragment is detached, so toasts and dialogs are
                // skipped.
                if (getContext() == null) {
                    return;
                }

                // Only resultCode 2000 with a result body counts as success; anything else shows
                // the network error toast.
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    if (response.result.hasReward()) {
                        // Records the prize under the same type string that was sent to the
                        // server.
                        BenefitUtil.recordReward(response.result.list, type);
                        if (TextUtils.equals(type, "view") || TextUtils.equals(type, "view_all_phone")) {
                            // The watch is counted only here, after the server grants a prize; a
                            // failed or empty reply leaves today's count unchanged.
                            mWatchPresenter.addCount();
                        }
                        GetBenefitPrizeDialog.show(getFragmentManager(), response.result.list);
                        Activity activity = getActivity();
                        // A hosting BenefitCenterActivity2 reloads its own data; any other host
                        // gets a toast asking the user to reopen the page.
                        if (activity instanceof BenefitCenterActivity2) {
                            ((BenefitCenterActivity2) activity).fetchData();
                        } else {
                            ToastUtil.showToast(getContext(), "成功领取，请退出当前页面再进来刷新下");
                        }
                        // Redraws the task row with the count that was just raised.
                        refresh();
                    } else if (!TextUtils.isEmpty(response.result.reason)) {
                        ToastUtil.showToast(getContext(), response.result.reason);
                    }
                } else {
                    ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (getContext() == null) {
                    return;
                }
                ToastUtil.showToast(getContext(), "网络异常，请稍候重试～");
            }
        });

        // The subscription is tracked so onDestroyView can cancel it.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Does the actual click work once the closure built in onClick runs.
     */
    static final void onClickBody(TaskFragment2 fragment, View v, JoinPoint joinPoint) {

        // Repeated fast taps are dropped before any network or ad work.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Without a connection it shows a toast and stops, so no video starts.
        if (!NetworkUtil.isConnected(fragment.getContext())) {
            ToastUtil.showToast(fragment.getContext(), "网络异常，请稍候重试～");
            return;
        }
        int i = v.getId();
        if (i == R.id.watch_action_btn) {
            RewardAdPresenter rewardAdPresenter = fragment.rewardAdPresenter;
            if (rewardAdPresenter != null) {
                // Starts the video; what follows arrives through the listener set in initAd and
                // ends in onAdClose.
                rewardAdPresenter.startRewardAD(null);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("event", "task_watch_video_click");
            // count is the number this watch will have, for example 3 when two videos were already
            // watched today.
            map.put("count", fragment.mWatchPresenter.getNextCount());
            StatRecorder.record("path_benefit", map);
        }
    }

    // Click tracking runs around onClickBody through the woven closure.
    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, v, joinPoint};
        aspect.a(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        com.bytedance.applog.b.a.a(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        com.bytedance.applog.b.a.b(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        com.bytedance.applog.b.a.a(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        com.bytedance.applog.b.a.b(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Carries the fragment, the view and the join point in its state array and passes them to
     * onClickBody when run.
     */
    public static class OnClickClosure extends AroundClosure {
        public OnClickClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            TaskFragment2.onClickBody((TaskFragment2) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
