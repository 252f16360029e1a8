/*
 * Shows a list of reward tasks from a coupon-center data bean, building one task view per list
 * entry inside a vertical container. The data arrives through the fragment arguments, or later
 * through refresh, and refreshTask clears the container and rebuilds every view. Clicks on game
 * and feed tasks launch the target screen and flag the hosting CouponCenterActivity for a refresh.
 * Two reward calls run on an IO thread and report back on the main thread: one when the user
 * returns from the icon task, and one after storage permission is granted. Their subscriptions
 * share one composite that onDestroyView clears.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager;
import com.daltedex.smartdialer.gamecenter.view.TaskDownloadView;
import com.daltedex.smartdialer.gamecenter.view.TaskGamePlayView;
import com.daltedex.smartdialer.gamecenter.view.TaskKuaiShouView;
import com.daltedex.smartdialer.gamecenter.view.TaskNaGaIconView;
import com.daltedex.smartdialer.gamecenter.view.TaskVideoView;
import com.daltedex.smartdialer.kuaishou.KuaishouActivity;
import com.daltedex.smartdialer.listener.OnTaskActionListener;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.idiomhero.crosswords.dialog.CoinsDialog;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.matrix_crazygame.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawTaskFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the data bean and onViewCreated reads it back.
     */
    public static final String KEY_COUPON_CENTER_DATA = "key_coupon_center_data";
    private static final String TAG = "WithdrawTaskTag";

    private View mView;
    /**
     * Latest data used to build the task views; refresh replaces it only when given non-null data.
     */
    private CouponCenterDataBean mCouponCenterDataBean;
    private LinearLayout mTaskContainer;
    /**
     * The video, icon and download views are kept in fields so later rebuilds, onResume,
     * clickAction and onDestroyView can reach them. Game and feed task views are not kept.
     */
    private TaskVideoView mTaskVideoView;
    private OnActionListener mOnActionListener;
    private TaskNaGaIconView mNaGaIconView;
    private TaskDownloadView mDownloadView;

    /**
     * Holds the in-flight reward requests. onDestroyView clears it and sets it to null, and
     * onViewCreated creates it again.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Puts the bean in the arguments as a Serializable, so it is restored along with the fragment.
     */
    public static WithdrawTaskFragment newInstance(CouponCenterDataBean data) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_COUPON_CENTER_DATA, data);
        WithdrawTaskFragment fragment = new WithdrawTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in mView; the task container itself is looked up in initView.
        mView = inflater.inflate(R.layout.layout_withdraw_task_fragment, container, false);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed when the view is created again after onDestroyView set the composite to null.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        Bundle args = getArguments();
        if (args != null) {
            Serializable serializable = args.getSerializable(KEY_COUPON_CENTER_DATA);
            // Any argument that is not a CouponCenterDataBean, including a missing one, leaves the
            // data unchanged.
            if (serializable instanceof CouponCenterDataBean) {
                mCouponCenterDataBean = (CouponCenterDataBean) serializable;
            }
        }
        // initView has to run before refresh, because refreshTask adds every task view to the
        // container found here.
        initView(view);
        GameBodyManager.getInstance().init();
        refresh(mCouponCenterDataBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon view reports showing once the user has opened its content, so coming back to
        // this screen claims the reward. Clearing the flag stops later resumes from asking again.
        if (mNaGaIconView != null && mNaGaIconView.isNaGaShowing()) {
            requestRewardForNagaAd();
            mNaGaIconView.setNaGaShowing(false);
        }
    }

    public void refresh(CouponCenterDataBean data) {
        TLog.i(TAG, "WithdrawTaskFragment refresh");
        // Null data is ignored, so the current task views stay on screen.
        if (data == null) return;
        mCouponCenterDataBean = data;
        refreshTask(mCouponCenterDataBean);
    }

    /**
     * Asks the server for the icon-task reward and shows a coin or coupon dialog, depending on
     * what it grants.
     */
    private void requestRewardForNagaAd() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "icon");
        // The timestamp is sent in whole seconds, for example 12345 ms gives 12.
        long timeStamp = System.currentTimeMillis() / 1000L;
        Subscription result = NetHandler.createService(GameCenterService.class)
                .sendCoins(AccountUtil.getAuthToken(), timeStamp, params, "v3.5")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<SendCoins>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse<SendCoins> sendCoinsBaseResponse) {
                        if (!Util.activityIsAlive(getActivity())) {
                            return;
                        }
                        // Only result code 2000 with a non-null result counts as success;
                        // everything else goes to the failure branch.
                        if (sendCoinsBaseResponse != null && sendCoinsBaseResponse.resultCode == 2000 && sendCoinsBaseResponse.result != null) {
                            if (!Util.activityIsAlive(getActivity())) {
                                return;
                            }

                            // Coupons take precedence: couponNum 1 with coins 50 shows the double
                            // dialog with both values, while couponNum 0 with coins 50 shows the
                            // plain coins dialog. When both are 0, no dialog is shown and no
                            // refresh is asked for.
                            if (sendCoinsBaseResponse.result.couponNum > 0) {
                                GetDoubleCupsDialog2 dialog = new GetDoubleCupsDialog2(getActivity(), sendCoinsBaseResponse.result.coins, sendCoinsBaseResponse.result.couponNum, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // After the dialog is dismissed, the listener is asked to
                                        // reload base data so the new balances appear.
                                        if (mOnActionListener != null) {
                                            mOnActionListener.onRefreshBaseData();
                                        }
                                    }
                                });
                                dialog.show();
                            } else if (sendCoinsBaseResponse.result.coins > 0) {
                                CoinsDialog dialog = new CoinsDialog(getActivity(), sendCoinsBaseResponse.result.coins, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (mOnActionListener != null) {
                                            mOnActionListener.onRefreshBaseData();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            if (sendCoinsBaseResponse != null) {
                                // The toast uses the application context, so it can show even when
                                // the activity is gone; the refresh below only runs while it is
                                // alive.
                                ToastUtil.showMessage(TPApplication.getAppContext(), "获得奖励失败，错误码：" + sendCoinsBaseResponse.resultCode);
                            }
                            if (Util.activityIsAlive(getActivity()) && mOnActionListener != null) {
                                mOnActionListener.onRefreshBaseData();
                            }
                        }
                    }
                });
        mCompositeSubscription.add(result);
    }

    private void initView(View view) {
        mTaskContainer = view.findViewById(R.id.ll_task_container);
    }

    /**
     * Clears the container and rebuilds one view per task in list order, passing each task's list
     * position as its index.
     */
    public void refreshTask(CouponCenterDataBean data) {
        TLog.i(TAG, "refreshTask");
        if (!Util.activityIsAlive(getActivity())) {
            return;
        }
        mCouponCenterDataBean = data;
        if (mTaskContainer != null) {
            // Clearing first keeps views from repeated refreshes from stacking up in the
            // container.
            mTaskContainer.removeAllViews();
        }
        if (mCouponCenterDataBean != null) {
            if (mCouponCenterDataBean.taskList != null) {
                for (int i = 0; i < mCouponCenterDataBean.taskList.size(); i++) {
                    CouponCenterTaskInfoBean task = mCouponCenterDataBean.taskList.get(i);
                    if (task != null) {
                        // Task names with no matching case are skipped and add no view. All six
                        // game names share one game-play view type.
                        switch (task.taskName) {
                            case "video":
                                updateVideoView(i, task);
                                break;
                            case "kuaishou":
                                updateKuaiShouView(i, task);
                                break;
                            case "download_app":
                                updateDownloadView(i, task);
                                break;
                            case "icon":
                                updateNaGaIconView(i, task);
                                break;
                            case "idiom_master":
                            case "puzzle":
                            case "koala":
                            case "doudizhu":
                            case "archer":
                            case "lianliankan":
                                updateGamePlayView(i, task);
                                break;
                        }
                    }
                }
                // onLayoutReady fires only when a task list exists, even an empty one. Null data
                // or a null list do not trigger it.
                if (mOnActionListener != null) {
                    mOnActionListener.onLayoutReady();
                }
            }
        } else {
            TLog.i(TAG, "data is null");
        }
    }

    private void updateVideoView(int index, CouponCenterTaskInfoBean task) {
        // The earlier instance is destroyed before its field is replaced, because only the newest
        // one is held for later cleanup.
        if (mTaskVideoView != null) {
            mTaskVideoView.onDestroy();
        }
        mTaskVideoView = new TaskVideoView(getActivity());
        mTaskVideoView.bind(mCouponCenterDataBean, task, index);
        mTaskContainer.addView(mTaskVideoView);
    }

    private void updateDownloadView(int index, CouponCenterTaskInfoBean task) {
        // Under the risk-control flag the download task is not shown at all.
        if (Controller.isTTRiskControl()) {
            return;
        }
        if (mDownloadView != null) {
            mDownloadView.onDestroy();
        }
        mDownloadView = new TaskDownloadView(getActivity());
        mDownloadView.bind(mCouponCenterDataBean, task, index);
        mTaskContainer.addView(mDownloadView);
    }

    private void updateNaGaIconView(int index, CouponCenterTaskInfoBean task) {
        // The icon task is also hidden under the risk-control flag; the field then keeps whatever
        // view it held before.
        if (Controller.isTTRiskControl()) {
            return;
        }
        if (mNaGaIconView != null) {
            mNaGaIconView.onDestroy();
        }
        mNaGaIconView = new TaskNaGaIconView(getActivity());
        mNaGaIconView.bind(mCouponCenterDataBean, task, index);
        mTaskContainer.addView(mNaGaIconView);
    }


    /**
     * A fresh view is built on each refresh and is not kept in a field. Its start callback goes
     * through clickGame.
     */
    private void updateGamePlayView(int index, CouponCenterTaskInfoBean task) {
        TaskGamePlayView gamePlayView = new TaskGamePlayView(getActivity());
        gamePlayView.bind(index, mCouponCenterDataBean, task);
        gamePlayView.setOnTaskActionListener(new OnTaskActionListener() {
            @Override
            public void onStartGame(GameBodyCell gameData) {
                clickGame(gameData);
            }
        });
        mTaskContainer.addView(gamePlayView);
    }

    private void updateKuaiShouView(int index, final CouponCenterTaskInfoBean task) {
        TaskKuaiShouView kuaishouView = new TaskKuaiShouView(getActivity());
        kuaishouView.bind(index, mCouponCenterDataBean, task);
        kuaishouView.setOnTaskActionListener(new TaskKuaiShouView.OnActionListener() {
            @Override
            public void onClick(CouponCenterTaskInfoBean data) {
                StatRec.record("path_kuaishou", "kuaishow_task_click");
                // When the task is marked as at its coupon maximum, the used count is set to the
                // daily limit before the detail goes to the activity. This changes the task object
                // that is held in the current data.
                if (task.isCouponMax && task.detail != null) {
                    task.detail.alreadyNum = task.detail.dailyLimit;
                }
                KuaishouActivity.start(getContext(), task.detail);
                // Flags the host for a refresh so task progress is reloaded when the user comes
                // back.
                setNeedRefresh();
            }
        });
        mTaskContainer.addView(kuaishouView);
    }

    private void clickGame(final GameBodyCell gameData) {
        if (getActivity() == null) return;
        // Preinstalled games start at once. Other games need both storage permissions and
        // otherwise show the permission dialog first.
        if (gameData.isPreinstalled) {
            startGame(gameData);
        } else {
            if (hasSDCardPermission()) {
                startGame(gameData);
            } else {
                SDCardPermissionDialogFragment dialogFragment = SDCardPermissionDialogFragment.newInstance(new SDCardPermissionDialogFragment.ISDCardPermissionDialogListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Once permission is granted, the reward for granting it is claimed, and
                        // the game is started without waiting for the reward reply.
                        checkRewardIsGot();
                        startGame(gameData);
                    }
                });
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where a plain commit would throw.
                getChildFragmentManager().beginTransaction().add(dialogFragment, "SDCardPermissionDialogFragment").commitAllowingStateLoss();
            }
        }
    }

    private void startGame(GameBodyCell mGameData) {
        // The launch-mode preference is written before the game cell click handler runs.
        PrefUtil.setKey("start_game_mode", "1");
        GameCellUtil.onGameCellClicked(getActivity(), mGameData);
        setNeedRefresh();
    }

    private void setNeedRefresh() {
        // Only a CouponCenterActivity host is flagged; under any other host nothing happens.
        if (getActivity() instanceof CouponCenterActivity) {
            ((CouponCenterActivity) getActivity()).setNeedRefresh(true);
        }
    }

    private boolean hasSDCardPermission() {
        // Both entries of the storage permission array must be granted.
        return PermissionUtil.isPermissionGranted(SDCardPermissionDialogFragment.sdCardPermission[0])
                && PermissionUtil.isPermissionGranted(SDCardPermissionDialogFragment.sdCardPermission[1]);
    }

    /**
     * Claims the reward for granting storage permission and reports the outcome only through
     * toasts.
     */
    private void checkRewardIsGot() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "open_sd_permission");
        long timeStamp = System.currentTimeMillis() / 1000L;
        Subscription result = NetHandler.createService(GameCenterService.class)
                .sendCoins(NetHandler.getToken(), timeStamp, params, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<SendCoins>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showGetRewardFailedToast();
                    }

                    @Override
                    public void onNext(BaseResponse<SendCoins> sendCoinsBaseResponse) {
                        if (sendCoinsBaseResponse != null) {
                            // Code 2000 shows the congratulation text and 20001 the
                            // already-received text. Any other code, a null response or a request
                            // error shows the network error text.
                            if(sendCoinsBaseResponse.resultCode == 2000){
                                showGetRewardToast(true);
                            } else if(sendCoinsBaseResponse.resultCode == 20001){
                                showGetRewardToast(false);
                            }else{
                                showGetRewardFailedToast();
                            }
                        } else {
                            showGetRewardFailedToast();
                        }
                    }
                });
        // The composite is null after onDestroyView, so a reply that arrives later is not tracked.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(result);
        }
    }

    private void showGetRewardFailedToast() {
        ToastUtil.showMessage(BaseUtil.getAppContext(), getString(R.string.withdraw_coin_ranking_network_error));
    }

    private void showGetRewardToast(boolean isCanGot) {
        if(isCanGot){
            ToastUtil.showMessage(BaseUtil.getAppContext(), getString(R.string.home_sd_crad_permission_congratulation));
        }else{
            ToastUtil.showMessage(BaseUtil.getAppContext(), getString(R.string.home_sd_crad_permission_already_get));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unsubscribes the pending reward requests, so their callbacks cannot reach this
        // fragment's destroyed views.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        // The three views kept in fields are destroyed here. Views that were only added to the
        // container are not tracked.
        if (mDownloadView != null) {
            mDownloadView.onDestroy();
        }
        if (mNaGaIconView != null) {
            mNaGaIconView.onDestroy();
        }
        if (mTaskVideoView != null) {
            mTaskVideoView.onDestroy();
        }
    }

    /**
     * The listener is not cleared on destroy; the host sets it and receives the data-reload and
     * layout-ready calls.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * onRefreshBaseData is called after a reward dialog closes or after a failed icon reward.
     * onLayoutReady is called after the task views are rebuilt.
     */
    public interface OnActionListener {
        void onRefreshBaseData();

        void onLayoutReady();
    }

    /**
     * Forwards an outside click to the current video task view. It does nothing if the task list
     * had no video task.
     */
    public void clickAction() {
        if (mTaskVideoView != null) {
            mTaskVideoView.clickAction();
        }
    }
}
