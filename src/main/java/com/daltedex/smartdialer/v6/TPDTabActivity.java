/*
 * Runs the app's home screen: onCreate sets the layout and calls doCreate, which runs the home
 * guide and starts the upgrade flow. It then records launch preferences and asks the server for
 * its time, showing either the home fragment or an error page with retry. The upgrade flow goes
 * doEzUpgradeCheck, then an optional reward claim, then checkUpgrade, getUpgradeRewardConfig and
 * showUpgradeDialog. Its branches end either with a dialog whose dismiss clears the shared
 * DialogManager flag, or with a direct dismiss call. Network subscriptions share mSubscription,
 * which onDestroy clears, and onResume/onPause measure active time.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.fragment.ErrorPageFragment;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.eden.EdenActive;
import com.daltedex.eden.R;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.ezdist.IDialogStateCallback;
import com.daltedex.ezdist.OnEzUpgradeListener;
import com.daltedex.ezdist.model.UpgradeDataBean;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseAppCompatActivity;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.gamecenter.InspireHomeFragment;
import com.daltedex.smartdialer.gamecenter.fragment.ExitShowDialogFragment;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.model.StartupVerifier;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.module_pixelpaint.util.NotchUtils;
import com.game.baseutil.withdraw.model.UpgradeRewardData;
import com.game.idiomhero.util.StatusBarHelper;
import com.daltedex.module_pixelpaint.util.FragmentUtil;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.idiomhero.crosswords.dialog.UpgradeDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Home activity; the fields below carry state between lifecycle callbacks and the asynchronous
 * upgrade and server-check callbacks.
 */
public class TPDTabActivity extends TPBaseAppCompatActivity {

    public static final String TAG = "TPDTabActivity";

    /**
     * Written as 0 only on the first launch (see onCreate); nothing in this class reads it back.
     */
    private static final String START_TIMES = "tp_app_start_times";

    /**
     * Launch counter, incremented once per onCreate by recordLaunchTime.
     */
    private static final String KEY_NUMBER_OF_LAUNCH = "KEY_NUMBER_OF_LAUNCH";
    /**
     * Holds the wall-clock millis of the previous onCreate, so recordLaunchTime can measure the
     * gap between launches.
     */
    private static final String KEY_LAUNCH_INTERVAL_TIME = "KEY_LAUNCH_INTERVAL_TIME";

    /**
     * Zero or absent means the app has never launched; it is written once and never overwritten
     * afterwards.
     */
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";

    public int startFromIndex = 0;

    /**
     * Guards onWindowFocusChanged so the service start is scheduled only on the first focus gain.
     */
    protected boolean hasEverShown = false;
    /**
     * Every network subscription started here is added to this, so onDestroy can unsubscribe them
     * all at once.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    private InspireHomeFragment mHomeFragment;
    /**
     * Millis of the first back press in the double-press exit window; 0 means no press is pending.
     */
    private long mFirstBackTime;
    /**
     * Returned by the upgrade client in checkUpgrade and handed to the upgrade dialog so it can
     * report dialog state back.
     */
    private IDialogStateCallback mDialogStateCallback;
    private HomePageGuideImpl mGuideImpl;
    private RelativeLayout mRootView;
    /**
     * Epoch seconds at the last onResume; onPause subtracts it to get seconds spent on the page.
     */
    private int mStartSeconds;

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so it can be called with an application or service
     * context, not only an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called from onCreate after setContentView and the mRootView lookup; it depends on mRootView
     * being set first.
     */
    protected void doCreate() {
        PerformanceMonitor.monitorMemoryUsage("startup", 10000L);
        TLog.i(TAG, "onCreate");
        TLog.d(TAG, "onCreate updateUIOnCreate");
        // The counter stops growing at 4: a stored 3 becomes 4, and a stored 4 stays 4. It only
        // needs to tell the first creation apart from later ones.
        int slideCreateTime = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        if (slideCreateTime <= 3) {
            ++slideCreateTime;
            PrefUtil.setKey("tmain_slide_create_time", slideCreateTime);
        }
        // True only when the stored value was 0 and has just become 1, so the login event is
        // recorded once per install.
        if (slideCreateTime <= 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("launch", 1);
            StatRecorder.recordCustomEvent("event_android_login", map);
        }
        TLog.d(TAG, "onCreate finish");

        // mRootView must already be found here, otherwise the guide receives null.
        mGuideImpl = new HomePageGuideImpl(this, mRootView);
        mGuideImpl.doGuide();

        // Reads the flag from the essential prefs store, not from PrefUtil like the other keys.
        if(PrefEssentialUtil.getKeyBoolean("key_home_page_has_show_guide_step_1", false) && !AccountUtil.isLogged()) { //首页引导第一步已展示但未登录，重新拉起登录
            AccountUtil.login(getContext(), "home_activity");
        }

        //检查apk版本更新，展示更新弹窗
        doEzUpgradeCheck();
    }

    /**
     * Sets the shared dialog flag before any network work, so every branch below must end with a
     * shown dialog or a DialogManager dismiss call.
     */
    private void doEzUpgradeCheck() {
        //标记有弹窗展示
        DialogManager.getInstance().setDialogShow(true);
        int apkVersionCode = PrefUtil.getKeyInt("upgrade_apk_version_code", 0);
        // A reward is claimed only when the stored code equals this exact value; any other value,
        // including the default 0, goes straight to checkUpgrade. The reward type defaults to
        // "coin" when nothing is stored.
        if (apkVersionCode == 6673) { //领取版本更新奖励
            String type = PrefUtil.getKeyString("upgrade_reward_type", "coin");
            mSubscription.add(NetApiManager.getInstance().fetchUpgradeReward(type, new NetApiManager.ObserverCallBack<BaseResponse<SendCoins>>() {
                @Override
                public void onNext(BaseResponse<SendCoins> baseResponse) {
                    // Success needs both the success code and a non-null result. The stored code
                    // is reset to 0 so the claim is not sent again on the next launch.
                    if(baseResponse.resultCode == 2000 && baseResponse.result != null) { //领取成功
                        PrefUtil.setKey("upgrade_apk_version_code", 0);
                        if(ContextUtil.activityIsAlive(TPDTabActivity.this)) { //更新激励领取成功，展示弹窗，之后再检查版本更新
                            ToastUtil.showMessageInCenter(TPDTabActivity.this, "\u8be5\u7248\u672c\u66f4\u65b0\u5956\u52b1\u53ea\u53d1\u4e00\u6b21\u54e6");
                            // The dialog appears only if at least one count is positive. The stat
                            // prefers coins, so coins 50 and coupons 2 records reward_type "coin"
                            // with reward_num 50.
                            if(baseResponse.result.coins > 0 || baseResponse.result.rewardCouponNum > 0) { //服务端返回的实际奖励（金币或者提现券）
                                HashMap<String, Object> logMap = new HashMap<>();
                                logMap.put("event", "get_upgrade_reward");
                                logMap.put("reward_type", baseResponse.result.coins > 0 ? "coin" : "coupon");
                                logMap.put("reward_num", baseResponse.result.coins > 0 ? baseResponse.result.coins : baseResponse.result.rewardCouponNum);
                                StatRecorder.record("path_game_center", logMap);
                                //展示新版金币/提现券弹窗
                                GetDoubleCupsDialog2 getDoubleCoinDialog = new GetDoubleCupsDialog2(TPDTabActivity.this, baseResponse.result.coins, baseResponse.result.rewardCouponNum, dialog -> {
                                    // The upgrade check waits until the reward dialog closes, so
                                    // the two dialogs never stack.
                                    checkUpgrade();                                                     // 弹窗关闭后，重新检查版本更新
                                });
                                getDoubleCoinDialog.show();
                            } else { //服务端返回的实际奖励为0，直接检查版本
                                checkUpgrade();
                            }
                        } else {                                                                            //当前界面已销毁
                            // With the activity gone there is no upgrade check. The flag is
                            // cleared, and the toast uses the application context.
                            DialogManager.getInstance().dismiss();
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "\u606d\u559c\u83b7\u5f97\u7248\u672c\u66f4\u65b0\u5956\u52b1\uff01");
                        }
                    } else if(ContextUtil.activityIsAlive(TPDTabActivity.this)) {             //领取失败（服务端返回的业务失败码）
                        // This code also resets the stored version code, so the claim is not
                        // retried. Any other failure code leaves the stored code, so the claim is
                        // retried on the next creation.
                        if(baseResponse.resultCode == 20065) {  //重复领取
                            PrefUtil.setKey("upgrade_apk_version_code", 0);
                            ToastUtil.showMessageInCenter(TPDTabActivity.this, "\u8be5\u7248\u672c\u66f4\u65b0\u5956\u52b1\u53ea\u53d1\u4e00\u6b21\u54e6");
                            StatRecorder.recordEvent("path_game_center", "many_times_upgrade_reward");  //重复请求埋点
                        } else {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }

                        // Both failure cases still continue to the upgrade check while the
                        // activity is alive.
                        checkUpgrade();
                    } else {                                                                            //当前界面已销毁
                        // The activity is gone, so the chain stops here and only the dialog flag
                        // is cleared.
                        DialogManager.getInstance().dismiss();
                    }
                }

                // Network errors leave the stored version code untouched, so the reward claim is
                // tried again on the next creation.
                @Override
                public void onError(Throwable throwable) {
                    //领取失败，原因：网络问题等等，之后再检查版本
                    checkUpgrade();
                    throwable.printStackTrace();
                    ToastUtil.showMessageInCenter(TPDTabActivity.this.getContext(), "\u9886\u53d6\u7248\u672c\u66f4\u65b0\u5956\u52b1\u5931\u8d25\uff0c\u8bf7\u9000\u51faApp\u91cd\u8bd5\uff5e");
                }
            }));
        } else {
            checkUpgrade();
        }
    }

    /**
     * 检查apk版本更新
     */
    final void checkUpgrade() {
        // Keeps the returned callback for the upgrade dialog. The listener's result is moved onto
        // the UI thread before any UI or fragment work.
        mDialogStateCallback = EzUpgradeClient.INSTANCE.checkUpgrade(new OnEzUpgradeListener() {
            @Override
            public void showDialog(UpgradeDataBean data) {
                // The upgrade client may answer from its network thread.
                runOnUiThread(() -> {
                    //显示更新对话框, 如果不显示对话框, 请务必判断后回调对话框dismiss操作
                    if (data != null && !TextUtils.isEmpty(data.getApk_download_url())) {
                        // A non-null bean with a non-empty download URL counts as an offered
                        // upgrade; anything else ends the chain with dismiss and refresh.
                        TLog.i("upgrade_log", "need upgrade");
                        getUpgradeRewardConfig(data);
                    } else {
                        DialogManager.getInstance().dismiss();
                        //检查版本完成，刷新首页数据
                        refresh();
                    }
                });
            }

        });
    }

    /**
     * Fetches optional reward data for the upgrade prompt. An error, a null response or a
     * non-success code still shows the dialog, just with null reward data, so a failed lookup
     * never hides the upgrade prompt.
     */
    private void getUpgradeRewardConfig(UpgradeDataBean upgradeDataBean) {
        mSubscription.add(NetHandler.createService(GameCenterService.class)
                .getEzUpgradeWithdrawCoupon(AccountUtil.getAuthToken(), "default")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<UpgradeRewardData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showUpgradeDialog(null, upgradeDataBean);
                    }

                    @Override
                    public void onNext(BaseResponse<UpgradeRewardData> data) {
                        if(data != null && data.resultCode == 2000 && data.result != null) {
                            showUpgradeDialog(data.result, upgradeDataBean);
                        } else {
                            showUpgradeDialog(null, upgradeDataBean);
                        }
                    }
                }));
    }

    /**
     * Posts onto mRootView's message queue and checks liveness again when the post runs, because
     * the activity may be destroyed in between.
     */
    private void showUpgradeDialog(UpgradeRewardData upgradeRewardData, UpgradeDataBean upgradeDataBean) {
        if (mRootView != null) {
            mRootView.post(() -> {
                if (ContextUtil.activityIsAlive(TPDTabActivity.this)) {
                    UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(upgradeDataBean, upgradeRewardData);
                    // Lets the upgrade client learn about the dialog's show/dismiss state through
                    // the callback obtained in checkUpgrade.
                    upgradeDialog.setStateCallback(mDialogStateCallback);       // 检查版本状态回调
                    upgradeDialog.setOnDismissListener(dialog -> {              //版本更新弹窗关闭，解除弹窗标记
                        TLog.i("DialogManager", "EzUpgrade\u5f39\u7a97\u5173\u95ed");
                        DialogManager.getInstance().dismiss();
                    });
                    upgradeDialog.show(TPDTabActivity.this.getSupportFragmentManager(), "upgradeDialog");
                    // The flag is set again after show; the dismiss listener above is what clears
                    // it when the dialog closes.
                    DialogManager.getInstance().setDialogShow(true);                //标记有弹窗展示
                } else {
                    //界面已销毁，解除弹窗标记
                    DialogManager.getInstance().dismiss();
                }
            });
        } else {
            //解除弹窗标记、刷新首页数据
            DialogManager.getInstance().dismiss();
            // Without a root view no dialog can be posted, so the flag is cleared and the home
            // fragment, if one exists yet, is refreshed.
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CustomLogUtil.keyEventLog(this, "onCreate");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.begin");
        // Passing null instead of savedInstanceState stops the framework from restoring old
        // fragments. The container is filled again by initToCheckNetwork instead.
        super.onCreate(null);
        StatusBarHelper.setup(this);
        NotchUtils.fitsNotchScreen(this);
        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());
        ProcessManager.getInst().onForegroundStartupStarted();
        StatRecorder.record("path_usage_sequence", "usage_id", "000");

        // The layout must be inflated before findViewById and doCreate, which use mRootView.
        setContentView(R.layout.activity_main);

        // The root view is looked up through another module's R class.
        mRootView = findViewById(com.game.matrix_crazygame.R.id.activity_root);

        doCreate();
        // A stored 0 marks the first launch: it saves the time, resets the start count, stores the
        // date and sets first_launch true. Later launches only set first_launch false. doCreate
        // runs before these keys are written.
        long firstStartTime = PrefUtil.getKeyLong(FIRST_START_TIME, 0L);
        if (firstStartTime == 0L) {
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));

        } else {
            PrefUtil.setKey("first_launch", false);
        }

        initToCheckNetwork();
        recordLaunchTime();
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");
    }

    /**
     * Counts launches and measures the gap since the previous onCreate. For example, a stored time
     * of 1,000,000 and a current time of 1,060,000 give a duration of 60000 ms. On the very first
     * launch the stored 0 gives a duration of 0.
     */
    private void recordLaunchTime() {
        int numberOfLaunch = PrefUtil.getKeyInt(KEY_NUMBER_OF_LAUNCH, 0);
        numberOfLaunch++;
        PrefUtil.setKey(KEY_NUMBER_OF_LAUNCH, numberOfLaunch);

        long lastLaunchTime = PrefUtil.getKeyLong(KEY_LAUNCH_INTERVAL_TIME, 0);
        long currentValue = System.currentTimeMillis();
        PrefUtil.setKey(KEY_LAUNCH_INTERVAL_TIME, currentValue);

        long duration = 0;
        if (lastLaunchTime != 0) {
            duration = currentValue - lastLaunchTime;
        }
        TLog.i(TAG, "event : leave_app  n = " + numberOfLaunch + " duration = " + duration);
        Map<String, Object> map = new HashMap<>();
        map.put("event", "leave_app");
        map.put("n", numberOfLaunch);
        map.put("duration", duration);
        StatRecorder.record("path_game_center", map);
    }


    /**
     * Does nothing until initToCheckNetwork has created the home fragment, so refreshes asked for
     * by the upgrade flow before that are dropped.
     */
    public void refresh() {
        if (mHomeFragment != null) {
            mHomeFragment.refresh();
        }
    }

    /**
     * Runs the server time request on the network executor and handles its reply on the main
     * thread. Each success builds a new InspireHomeFragment into the container; an error, a null
     * reply or any other code shows the error page.
     */
    private void initToCheckNetwork() {
        mSubscription.add(NetHandler.createService(GameCenterService.class)
                .queryServerTime()
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse data) {
                        if (data != null && data.resultCode == 2000) {
                            mHomeFragment = new InspireHomeFragment();
                            FragmentUtil.replaceFragment(getSupportFragmentManager(), com.yalantis.ucrop.R.id.container, mHomeFragment);
                        } else {
                            changeToErrorPage();
                        }
                    }
                }));
    }

    /**
     * The error page replaces whatever is in the container; a later successful check replaces it
     * in turn with the home fragment.
     */
    public void changeToErrorPage() {
        ErrorPageFragment errorPageFragment = new ErrorPageFragment();
        errorPageFragment.setRetryListener(new ErrorPageFragment.ErrorPageListener() {
            @Override
            public void onRetryClick() {
                // Taps that come too quickly after one another are ignored, so repeated retries do
                // not stack requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // With no auth token the app re-runs startup activation instead of the server
                // check, since the check would only run again once a token exists.
                if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
                    TLog.i(TAG, "onRetryClick : StartupVerifier.activate");
                    StartupVerifier.activate("new");
                } else {
                    initToCheckNetwork();
                }

            }

            @Override
            public boolean onSettingClick() {
                // Returning false means this listener does not handle the settings click.
                return false;
            }
        });
        FragmentUtil.replaceFragment(getSupportFragmentManager(), com.yalantis.ucrop.R.id.container, errorPageFragment);
    }

    @Override
    public void onBackPressed() {
        CustomLogUtil.keyEventLog(this, "onBackPressed");
        // The first press, or a press more than 2000 ms after the last one, only shows a toast and
        // stores the time. For example, presses at 0 and 1500 ms open the exit dialog, while
        // presses at 0 and 2500 ms count as a new first press.
        if (mFirstBackTime == 0 || System.currentTimeMillis() - mFirstBackTime > 2000) {
            ToastUtil.showMessage(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5e94\u7528", Toast.LENGTH_SHORT);
            mFirstBackTime = System.currentTimeMillis();
        } else {
            ExitShowDialogFragment exitShowDialogFragment = ExitShowDialogFragment.newInstance();
            exitShowDialogFragment.setOnDialogClickListener(() -> {
                mFirstBackTime = 0L;

                // Confirming moves the task to the background instead of finishing the activity,
                // and resets the back-press window.
                moveTaskToBack(true);
            });
            if (this.getSupportFragmentManager() != null) {
                // commitAllowingStateLoss lets the dialog be added even if the activity has
                // already saved its state.
                this.getSupportFragmentManager().beginTransaction().add(exitShowDialogFragment, "exit dialog").commitAllowingStateLoss();
            }
        }
    }

    /**
     * The intent carries only a data URI and no component, so the system picks the target from the
     * URI. NEW_TASK is added only when the caller is not an activity.
     */
    public static void start(Context context, @NonNull String param) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(param));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this newer one.
        setIntent(intent);
        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + this);
    }

    @Override
    protected void onRestart() {
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();
        TLog.i(TAG, "onRestart this=" + this);
    }

    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();
    }

    /**
     * Records the page as active and, if a message was stored under the install key, shows it once
     * and blanks the key so it is not shown again.
     */
    void doResume() {
        StatRecorder.recordActive("eden_path_active_in", "page_name", getClass().getName());
        StatRecorder.realTimeSend();
        if (mGuideImpl != null) {
            mGuideImpl.onResume();
        }

        String replugin_install_tag = PrefUtil.getKeyString("key_replugin_installed", "");
        if (!TextUtils.isEmpty(replugin_install_tag)) {
            ToastUtil.showMessage(this, replugin_install_tag);
            PrefUtil.setKey("key_replugin_installed", "");
        }
    }

    @Override
    protected void onResume() {
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");
        super.onResume();
        doResume();
        // The start time is taken after doResume and is read back in onPause.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
    }

    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");
        super.onPause();
        StatRecorder.recordActive("eden_path_active_out", "page_name", getClass().getName());

        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", getClass().getName());
        // Seconds active is the current epoch second minus mStartSeconds; for example, resume at
        // 1000 s and pause at 1090 s records 90.
        map.put("second", (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
        // Fully qualified because this StatRecorder is a different class from the imported one
        // with the same simple name.
        com.daltedex.dialer.base.stat.StatRecorder.record("app_keep_page_active", map);

        EdenActive.activeOut(getClass().getName());
    }

    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
        // Unsubscribing stops pending network callbacks from reaching this activity once it is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.clear();
        }
        if (mGuideImpl != null) {
            mGuideImpl.onDestroy();
        }
        if(mDialogStateCallback != null) {
            mDialogStateCallback = null;
        }
    }

    @Override
    public void finish() {
        CustomLogUtil.keyEventLog(this, "finish");
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus gain schedules the start, 2000 ms later on the UI thread; later
        // focus changes skip it.
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2000L);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Starts TService with the application context through AndroidOAdapter.
     */
    class StartTServiceRunnable implements Runnable {
        @Override
        public void run() {
            try {
                AndroidOAdapter.startService(
                        TPApplication.getAppContext(),
                        new Intent(TPApplication.getAppContext(), TService.class));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Returns the activity itself; the anonymous callbacks use it to get a Context without writing
     * TPDTabActivity.this.
     */
    final Context getContext() {
        return this;
    }
}
