/*
 * Builds an upgrade settings object for the crash service's upgrade part. Every field starts from
 * the current static Beta value, then getUpgradeConfig sets both icons to the app's icon and the
 * storage folder to the app's external Downloads files folder. Beta is only read here, and nothing
 * writes the values back to it.
 */
package com.daltedex.business.func.bugly;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.daltedex.business.bbase;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;

import java.io.File;
import java.util.List;

/**
 * The app's settings for the crash service's upgrade part: its defaults, with the app's own icon
 * on the upgrade notification and downloads in the app's download folder.
 */
public class BBaseUpgrade {

    public UpgradeConfig getUpgradeConfig() {
        // Needs bbase.init to have stored the application, since app() is null before that.
        Context app = bbase.app();
        UpgradeConfig config = new UpgradeConfig();
        config.largeIconId = app.getApplicationInfo().icon;
        config.smallIconId = app.getApplicationInfo().icon;
        // getExternalFilesDir returns null when external storage is unavailable, and storageDir
        // then becomes null instead of keeping Beta's default.
        config.storageDir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return config;
    }

    /**
     * Field initializers read Beta when each object is made, so a later change to Beta does not
     * reach an existing config.
     */
    public static class UpgradeConfig {
        public boolean isAutoInit = Beta.autoInit;
        public boolean isAutoCheckUpgrade = Beta.autoCheckUpgrade;
        public long upgradeCheckPeriod = Beta.upgradeCheckPeriod;
        public long initDelay = Beta.initDelay;
        public int largeIconId = Beta.largeIconId;
        public int smallIconId = Beta.smallIconId;
        public int defaultBannerId = Beta.defaultBannerId;
        public File storageDir = Beta.storageDir;
        public boolean isShowInterruptedStrategy = Beta.showInterruptedStrategy;
        public List<Class<? extends Activity>> canShowUpgradeActivities = Beta.canShowUpgradeActs;
        public int upgradeDialogLayoutId = Beta.upgradeDialogLayoutId;
        public int tipsDialogLayoutId = Beta.tipsDialogLayoutId;
        public boolean isEnableNotification = Beta.enableNotification;
        public boolean isAutoDownloadOnWifi = Beta.autoDownloadOnWifi;
        public boolean isCanShowApkInfo = Beta.canShowApkInfo;
        public UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener = Beta.upgradeDialogLifecycleListener;
    }
}
