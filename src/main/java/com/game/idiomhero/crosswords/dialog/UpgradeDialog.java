/*
 * Shows an upgrade prompt as a dialog fragment: upgrade text, three reward tiers, an APK download
 * into the app's external downloads folder, then the system installer. downloadState moves from 0
 * to 1 to 2. DownloadProgressListener drives the progress bars and the state. UpgradeClickListener
 * reads the state to choose between download and install. NetWorkStateReceiver asks the
 * DownloadManager again when connectivity returns. Steps are reported to StatRecorder and to the
 * optional IDialogStateCallback. Build the dialog with newInstance so that onCreate finds its
 * data.
 */
package com.game.idiomhero.crosswords.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.ezdist.IDialogStateCallback;
import com.daltedex.ezdist.model.UpgradeDataBean;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.download.DownloadListener;
import com.daltedex.smartdialer.download.DownloadManager;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.baseutil.withdraw.model.RewardListItem;
import com.game.baseutil.withdraw.model.UpgradeRewardData;
import com.game.idiomhero.util.LottieHelper;
import com.game.idiomhero.util.NetworkUtils;
import com.game.matrix_crazygame.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpgradeDialog extends BaseDialogFragment {
    /**
     * Resolved once when the class loads; both the download target and the install lookup use this
     * folder.
     */
    private static final String downloadDir = BaseUtil.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    private UpgradeDataBean upgradeData;//升级信息
    private UpgradeRewardData rewardData;//奖励
    private TextView contentText;//升级信息
    private ImageView rewardProgressView, rewardIcon1, rewardIcon2, rewardIcon3;
    private ClipDrawable rewardProgressDrawable;
    private TextView rewardText1, rewardText2, rewardText3;
    private FrameLayout downloadProgressLayout;//进度条布局
    private ImageView progressView;//进度条
    private TextView progressText;//进度文字
    private ClipDrawable progressDrawable;
    private ImageView actionButton;//升级按钮
    private TextView cancelText;//放弃奖励
    private TextView installTipText;//下载完成后显示
    private LottieAnimationView handAnimation;

    /**
     * Package-visible so the click listener can notify it; set it before the dialog shows, or the
     * onDialogShow call is missed.
     */
    IDialogStateCallback stateCallback;

    int downloadState = 0;// 0 为没有下载 1 为下载中 2 为下载完成

    long lastCancelClickTime;// 上次点击放弃的时间

    /**
     * Last progress value and when it last changed; onProgress uses them to skip repeats and to
     * spot a stall of more than 5000 ms.
     */
    private float lastProgress;
    private long lastProgressTime;

    private CountDownTimerUtil installCountDown; // 3秒后显示引导手势
    private boolean downloadStarted;//开始下载了

    private DownloadProgressListener downloadListener = new DownloadProgressListener();
    /**
     * Stays null until the first progress change with an activity attached; onDismiss unregisters
     * it.
     */
    private NetWorkStateReceiver networkReceiver;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Only the two parcelables go into the arguments, so a recreated fragment gets only them back;
     * the callback and dismiss listener are plain fields.
     */
    public static UpgradeDialog newInstance(UpgradeDataBean upgradeData, UpgradeRewardData rewardData) {
        Bundle args = new Bundle();
        args.putParcelable("Key_upgrade_data", upgradeData);
        args.putParcelable("Key_upgrade_reward_data", rewardData);
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either value can still be null when its key is absent; the methods below check before
        // use.
        if (getArguments() != null) {
            upgradeData = getArguments().getParcelable("Key_upgrade_data");
            rewardData = getArguments().getParcelable("Key_upgrade_reward_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_upgrade_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        contentText = v.findViewById(R.id.tv_content);
        rewardProgressView = v.findViewById(R.id.reward_progress);
        // The layout must give this view a ClipDrawable or the cast throws; the same holds for
        // progressDrawable.
        rewardProgressDrawable = (ClipDrawable) ((ImageView) rewardProgressView).getDrawable();
        rewardIcon1 = v.findViewById(R.id.reward_icon_1);
        rewardIcon2 = v.findViewById(R.id.reward_icon_2);
        rewardIcon3 = v.findViewById(R.id.reward_icon_3);
        rewardText1 = v.findViewById(R.id.tv_reward_1);
        rewardText2 = v.findViewById(R.id.tv_reward_2);
        rewardText3 = v.findViewById(R.id.tv_reward_3);
        downloadProgressLayout = v.findViewById(R.id.fl_download_progress);
        progressView = v.findViewById(com.daltedex.business.R.id.progress);
        progressDrawable = (ClipDrawable) progressView.getDrawable();
        progressText = v.findViewById(R.id.progress_text);
        actionButton = v.findViewById(R.id.iv_action);
        cancelText = v.findViewById(R.id.tv_cancel);
        installTipText = v.findViewById(R.id.tv_install_tip);
        handAnimation = v.findViewById(R.id.lav_hand);
        progressView.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);

        // The string from rewardData.a() picks the icons. "coupon" prints b().get(i).a() as an
        // integer; "coin" prints b().get(i).b() divided by 100 with two decimals, so 1234 gives
        // 12.34元. Any other value, null included, shows the mystic text. Coupon and coin labels
        // are set only when b() has exactly three entries; otherwise the layout's text stays.
        if (rewardData != null) {
            if (TextUtils.equals(rewardData.a(), "coupon")) {
                rewardIcon1.setImageResource(R.drawable.ic_reward_icon_coupon);
                rewardIcon2.setImageResource(R.drawable.ic_reward_icon_coupon);
                rewardIcon3.setImageResource(R.drawable.ic_reward_icon_coupon);
                if (rewardData.b() != null && rewardData.b().size() == 3) {
                    rewardText1.setText(String.format("提现券+%d", rewardData.b().get(0).a()));
                    rewardText2.setText(String.format("提现券+%d", rewardData.b().get(1).a()));
                    rewardText3.setText(String.format("提现券+%d", rewardData.b().get(2).a()));
                }
            } else if (TextUtils.equals(rewardData.a(), "coin")) {
                rewardIcon1.setImageResource(R.drawable.ic_reward_icon_red_packet);
                rewardIcon2.setImageResource(R.drawable.ic_reward_icon_red_packet);
                rewardIcon3.setImageResource(R.drawable.ic_reward_icon_red_packet);
                if (rewardData.b() != null && rewardData.b().size() == 3) {
                    rewardText1.setText(String.format("%.2f元", (double) rewardData.b().get(0).b() / 100));
                    rewardText2.setText(String.format("%.2f元", (double) rewardData.b().get(1).b() / 100));
                    rewardText3.setText(String.format("%.2f元", (double) rewardData.b().get(2).b() / 100));
                }
            } else {// mystic
                rewardIcon1.setImageResource(R.drawable.ic_reward_icon_mystical);
                rewardIcon2.setImageResource(R.drawable.ic_reward_icon_mystical);
                rewardIcon3.setImageResource(R.drawable.ic_reward_icon_mystical);
                rewardText1.setText("神秘奖励");
                rewardText2.setText("神秘奖励");
                rewardText3.setText("神秘奖励");
            }
        }

        if (upgradeData != null) {
            contentText.setText(upgradeData.getUpgrade_content());
            // The cancel link is wired and made visible only for dialog type 1.
            if (upgradeData.getDialog_type() == 1) {
                cancelText.setOnClickListener(clickListener);
                cancelText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the view is built; the show callback and the show event fire here.
        TLog.i("UpgradeDialog", "dialog show");
        if (stateCallback != null) {
            stateCallback.onDialogShow();
        }
        trackEvent("upgrade_dialog_show");
    }

    // 供点击监听调用
    static void trackEventFor(UpgradeDialog dialog, String type) {
        dialog.trackEvent(type);
    }

    private void trackEvent(String type) {
        // Nothing is recorded without upgradeData. reward_type falls back to "mystic" when
        // rewardData is null. The reward_num entries appear only for coupon or coin with exactly
        // three tiers, and they use the same values the labels show.
        if (upgradeData != null) {
            Map<String, String> info = new HashMap<>();
            info.put("event", type);
            info.put("dialog_type", "" + upgradeData.getDialog_type());
            info.put("reward_type", (rewardData == null) ? "mystic" : rewardData.a());
            if (rewardData != null && rewardData.b() != null && rewardData.b().size() == 3) {
                if (TextUtils.equals(rewardData.a(), "coupon")) {
                    info.put("reward_num_1", "" + rewardData.b().get(0).a());
                    info.put("reward_num_2", "" + rewardData.b().get(1).a());
                    info.put("reward_num_3", "" + rewardData.b().get(2).a());
                } else if (TextUtils.equals(rewardData.a(), "coin")) {
                    info.put("reward_num_1", "" + rewardData.b().get(0).b());
                    info.put("reward_num_2", "" + rewardData.b().get(1).b());
                    info.put("reward_num_3", "" + rewardData.b().get(2).b());
                }

            }
            StatRecorder.record("path_game_center", info);
        }
    }


    /**
     * Set during construction, before any lifecycle callback, so onViewCreated can attach it.
     */
    private final View.OnClickListener clickListener = new UpgradeClickListener(this);

    /**
     * Canonicalizes the folder and folder-plus-name and accepts the name only if the result lies
     * strictly below the folder. "game.apk" gives downloadDir/game.apk and passes. "../game.apk"
     * resolves to the parent and fails. "." resolves to the folder itself, lacks the trailing
     * separator, and fails. Empty or null names and an IOException return false.
     */
    private static boolean isInsideDownloadDir(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            File base = new File(downloadDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The checks run in this order: data, then file name, then network. If this URL is already
     * downloading, the listener joins that download without calling onDownloadBegin. Otherwise a
     * new download is queued and the callback is told. downloadState is not changed here;
     * onProgress moves it to 1.
     */
    public void startDownload() {

        if (upgradeData == null) {
            return;
        }

        if (!isInsideDownloadDir(upgradeData.getApp_name())) {
            TLog.e("UpgradeDialog", "startDownload,invalid apk name,return");
            return;
        }

        if (!NetworkUtils.isNetworkConnected(TPApplication.getAppContext())) {
            ToastUtil.showMessage(TPApplication.getAppContext(), "请确认网络已连接");
            return;
        }

        if (DownloadManager.getInstance().isDownloading(upgradeData.getApk_download_url())) {
            DownloadManager.getInstance().registerListener(upgradeData.getApk_download_url(), downloadListener);
        } else {
            DownloadManager.getInstance().add(upgradeData.getApk_download_url(), downloadDir, upgradeData.getApp_name(), downloadListener, true);
            if (stateCallback != null) {
                stateCallback.onDownloadBegin();
            }
        }
    }

    /**
     * Called from the action button when downloadState is 2. The name is checked again and the
     * file must exist before the installer intent is sent.
     */
    final void install() {

        if (upgradeData == null) {
            return;
        }

        try {
            // 提示安装
            if (!isInsideDownloadDir(upgradeData.getApp_name())) {
                TLog.e("UpgradeDialog", "install,invalid apk name,return");
                return;
            }
            File file = new File(downloadDir, upgradeData.getApp_name());
            if (!file.exists()) {
                TLog.e("UpgradeDialog", "install,apk not exists,return");
                return;
            }
            Uri data;
            // 判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= 24) {
                data = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".ezdistfileprovider", file);
            } else {
                data = Uri.parse("file://" + file.getAbsolutePath());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

            // These are written only if startActivity did not throw; when rewardData is null the
            // type stored here is "coin", while trackEvent reports "mystic".
            PrefUtil.setKey("upgrade_apk_version_code", upgradeData.getApk_version_code());
            PrefUtil.setKey("upgrade_reward_type", (rewardData == null) ? "coin" : rewardData.a());
            if (stateCallback != null) {
                stateCallback.onInstallBegin();
            }

        } catch (Exception e) {
            // Any failure, such as no activity for the intent or a detached fragment, is only
            // logged; no callback follows.
            TLog.e("UpgradeDialog", "install e:" + e);
        }
    }

    /**
     * Both onFinished and onProgress(1) call this, so the state-2 check lets the UI switch,
     * callback and event happen once.
     */
    private void onDownloadFinished() {
        if (downloadState != 2) {//防止多次onFinish
            TLog.i("UpgradeDialog", "onDownloadFinish exe");

            downloadState = 2;
            downloadProgressLayout.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setImageResource(R.drawable.ic_upgrade_dialog_to_install);
            installTipText.setVisibility(View.VISIBLE);
            if (stateCallback != null) {
                stateCallback.onDownloadSuccessful();
            }
            trackEvent("upgrade_dialog_download_finish");

            // 3000 ms with 1000 ms ticks; only onFinish acts, showing the hand animation about
            // three seconds after the download completes.
            installCountDown = new CountDownTimerUtil(3000, 1000);
            installCountDown.setOnTimerCallBack(new CountDownTimerUtil.TimerCallBack() {
                @Override
                public void onTick(long ms) {
                }

                @Override
                public void onFinish() {
                    if (handAnimation != null) {
                        handAnimation.setVisibility(View.VISIBLE);
                        LottieHelper.playAnimation(handAnimation, "lottie_animations/install_hand", true);
                    }
                }
            });
            installCountDown.start();
        }
    }

    /**
     * ClipDrawable levels run 0 to 10000, so progress 0.5 gives 5000. Icons reach full alpha at
     * one third, two thirds and 0.99; at 0.7, icons 1 and 2 do. Alpha is only raised here, so lit
     * icons stay lit.
     */
    private void updateProgress(float progress) {

        if (rewardProgressDrawable != null) {
            rewardProgressDrawable.setLevel((int) (progress * 10000));
        }

        if (progress >= 0.99) {
            rewardIcon1.setAlpha(1.0f);
            rewardIcon2.setAlpha(1.0f);
            rewardIcon3.setAlpha(1.0f);
        } else if (progress >= 0.66) {
            rewardIcon1.setAlpha(1.0f);
            rewardIcon2.setAlpha(1.0f);
        } else if (progress >= 0.33) {
            rewardIcon1.setAlpha(1.0f);
        }
    }

    private void updateProgressLevel(float progress) {
        if (progressDrawable != null) {
            // Same mapping for the download bar: 0.25 gives level 2500.
            progressDrawable.setLevel((int) (10000 * progress));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches from DownloadManager, then stops the pending install-hint timer and the
        // animation.
        unregisterDownloadListener();
        if (installCountDown != null) {
            installCountDown.cancel();
        }
        if (handAnimation != null) {
            handAnimation.cancelAnimation();
        }
    }

    @Override
    public void onDismiss(DialogInterface di) {
        super.onDismiss(di);

        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
        // The receiver is non-null only if a download reached its first progress change while an
        // activity was attached.
        if (getActivity() != null && networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Without upgradeData there is no URL key, and startDownload registered nothing either.
     */
    final void unregisterDownloadListener() {
        if (upgradeData != null) {
            DownloadManager.getInstance().unregisterListener(upgradeData.getApk_download_url(), downloadListener);
        }
    }

    private class DownloadProgressListener implements DownloadListener {

        @Override
        public void onPause() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinished() {
            TLog.i("UpgradeDialog", "onFinished");
            onDownloadFinished();
        }

        @Override
        public void onProgress(final float progress, final long max) {
            TLog.i("UpgradeDialog", "download :  progress : " + progress + " max : " + max);
            // Repeated values skip all UI work; a new value updates both bars and the truncated
            // percentage, so 0.456 shows 45%.
            if (lastProgress != progress) {
                lastProgress = progress;
                lastProgressTime = System.currentTimeMillis();
                updateProgress(progress);
                updateProgressLevel(progress);

                progressText.setText(String.format("奖励加载中%d%%", (int) (progress * 100)));
                // The first new value marks the download as running. It hides the action and
                // cancel views, registers the connectivity receiver and records the begin event,
                // once per dialog.
                if (!downloadStarted) {
                    downloadState = 1;
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.INVISIBLE);
                    cancelText.setVisibility(View.INVISIBLE);
                    if (getActivity() != null) {
                        networkReceiver = new NetWorkStateReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        getActivity().registerReceiver(networkReceiver, filter);
                    }
                    trackEvent("upgrade_dialog_begin_download");
                    downloadStarted = true;
                }
                // Exactly 1 finishes from here as well as from onFinished.
                if (progress == 1) {
                    onDownloadFinished();
                }
            } else if (lastProgressTime != 0L && System.currentTimeMillis() - lastProgressTime > 5000) {//5s 进度没有变化说明网络有问题
                // Same value more than 5000 ms after the last change: the toast restarts the
                // clock, so it shows at most once every 5 s while stalled.
                ToastUtil.showMessage(TPApplication.getAppContext(), "请确认网络已连接");
                lastProgressTime = System.currentTimeMillis();
            } else if (lastProgressTime == 0L) {
                // The first callback usually repeats the initial 0, so it only starts the clock.
                lastProgressTime = System.currentTimeMillis();
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setStateCallback(IDialogStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * Listens for connectivity changes after the first progress change. On reconnect, while
     * downloadState is 1 and the URL is not downloading, it calls DownloadManager.download with
     * the URL. On disconnect it shows the network toast.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (com.cloud.basic.network.NetworkState.isConnected()) {
                com.cloud.basic.network.NetworkState.refresh();
                if (downloadState == 1 && upgradeData != null) {
                    if (!DownloadManager.getInstance().isDownloading(upgradeData.getApk_download_url())) {
                        DownloadManager.getInstance().download(upgradeData.getApk_download_url());
                    }
                }
            } else {
                ToastUtil.showMessage(TPApplication.getAppContext(), "请确认网络已连接");
            }
        }
    }

}
