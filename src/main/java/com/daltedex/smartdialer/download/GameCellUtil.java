/*
 * Handles a tap on a game cell and the background fetching of game packages. onGameCellClicked
 * records the tap, then tries each step in order: the built-in puzzle dialog, launching the
 * installed game, installing an already downloaded package, and finally downloading the package
 * through DownloadManager with a listener that installs it when done. startDownloadBackground
 * applies the same installed and downloaded checks to every cell and fetches missing packages
 * without a listener. launchIntent and apkFile return null for cells they cannot serve, and the
 * callers then move on to the next step.
 */
package com.daltedex.smartdialer.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the game of a game cell. The jigsaw puzzle is part of this app; the other games are apps
 * of their own: started when installed, else their package is downloaded and handed to the
 * installer.
 */
public class GameCellUtil {

    private static final String TAG = "GameCellUtil";
    static final String PUZZLE = "puzzle";

    public static void onGameCellClicked(final Activity activity, GameBodyCell cell) {
        if (activity == null || cell == null) {
            return;
        }
        Map<String, Object> stat = new HashMap<>();
        stat.put("event", "game_cell_click");
        stat.put("code", cell.code);
        // The stored start_game_mode is reported with this tap and then reset to "0", so a mode
        // set elsewhere applies to one tap only.
        stat.put("start_game_mode", PrefUtil.getKeyString("start_game_mode", "0"));
        StatRecorder.record("path_game_center", stat);
        PrefUtil.setKey("start_game_mode", "0");

        if (PUZZLE.equals(cell.code)) {
            // A withdraw-coupon cell offers its next coupon count as the prize; any other cell
            // offers coins, shown as cash when showCash is 1.
            CupBean cup = cell.isWithdrawCoupon ? new CupBean(cell.nextCouponNum, CupBean.TYPE_COUPON)
                    : new CupBean(cell.nexCoins, cell.showCash == 1);
            GameLogic.showGameEntryDialog(activity, cell.level, cup);
            return;
        }
        // An installed game comes before a downloaded package, so a package file left over after
        // installing is not offered again.
        Intent launch = launchIntent(activity, cell);
        if (launch != null) {
            activity.startActivity(launch);
            return;
        }
        File apk = apkFile(activity, cell);
        if (apk != null && apk.exists()) {
            install(activity, apk);
            return;
        }
        // With no download directory, no usable apkName or no URL there is nothing to fetch, so
        // the player only gets a toast.
        if (apk == null || TextUtils.isEmpty(cell.apkUrl)) {
            ToastUtil.showMessage(activity, "游戏即将上线，敬请期待");
            return;
        }
        ToastUtil.showMessage(activity, cell.apkTitle + "下载中，请稍候");
        final File target = apk;
        // The callbacks use the application context because the activity may be gone by the time
        // the download ends. If a download is already running for this URL, this listener joins it
        // and its target is kept.
        DownloadManager.getInstance().add(cell.apkUrl, apk.getParent(), apk.getName(), new DownloadListener() {
            @Override
            public void onPause() {
                // onPause is DownloadManager's signal for any failed fetch.
                ToastUtil.showMessage(BaseUtil.getAppContext(), "下载失败，请稍后重试");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinished() {
                // install adds FLAG_ACTIVITY_NEW_TASK, which starting from the application context
                // needs.
                install(BaseUtil.getAppContext(), target);
            }

            @Override
            public void onProgress(float progress, long max) {
            }
        }, true);
    }

    /** Fetches the packages of the games that are neither installed nor downloaded yet. */
    public static void startDownloadBackground() {
        Context context = BaseUtil.getAppContext();
        List<GameBodyCell> cells = GameBodyManager.getInstance().getGameBodyCells();
        if (cells == null) {
            return;
        }
        for (GameBodyCell cell : cells) {
            // Preinstalled cells, cells without a URL and games that are already installed are
            // skipped.
            if (cell.isPreinstalled || TextUtils.isEmpty(cell.apkUrl) || launchIntent(context, cell) != null) {
                continue;
            }
            File apk = apkFile(context, cell);
            // The file must be missing and no download may be running, so repeated calls start
            // each package only once.
            if (apk != null && !apk.exists() && !DownloadManager.getInstance().isDownloading(cell.apkUrl)) {
                TLog.i(TAG, "background download of %s", cell.code);
                DownloadManager.getInstance().add(cell.apkUrl, apk.getParent(), apk.getName(), null, true);
            }
        }
    }

    private static Intent launchIntent(Context context, GameBodyCell cell) {
        if (TextUtils.isEmpty(cell.packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is not installed, which here means
            // there is no launch intent.
            pm.getPackageInfo(cell.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // A non-empty launchMode is used as the class name of the activity to start in that
        // package; otherwise the package's default launch intent is used, which can be null.
        Intent intent = TextUtils.isEmpty(cell.launchMode) ? pm.getLaunchIntentForPackage(cell.packageName)
                : new Intent(Intent.ACTION_MAIN).setClassName(cell.packageName, cell.launchMode);
        // NEW_TASK is added only when the context is not an activity, since starting from any
        // other context needs it.
        if (intent != null && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static File apkFile(Context context, GameBodyCell cell) {
        // Null while shared storage is unavailable, and the caller then treats the cell as not
        // downloadable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null || TextUtils.isEmpty(cell.apkName)) {
            return null;
        }
        File file = new File(dir, cell.apkName);
        // Only a name that lands directly in the download directory is accepted: "a/b.apk" has
        // parent dir/a and yields null.
        return file.getParentFile().equals(dir) ? file : null;
    }

    private static void install(Context context, File apk) {
        Uri data = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".ezdistfileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(data, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
