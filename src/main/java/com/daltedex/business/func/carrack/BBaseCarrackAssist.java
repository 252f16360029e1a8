package com.daltedex.business.func.carrack;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.android.utils.carrack.api.DataRecorder;
import com.android.utils.carrack.api.DefaultSwitches;
import com.android.utils.carrack.api.UserSwitches;
import com.daltedex.business.bbase;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.Utils;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;
import com.game.matrix_crazygame.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class BBaseCarrackAssist implements DataRecorder {

    @Override
    public boolean debugMode() {
        return bbase.isDebug();
    }


    @Override
    public String getServerRegion() {
        int serverRegion = ServerLocator.getServerRegion(true);
        if (serverRegion == ServerRegion.CHINA.getRegion()) {
            return StringDecoder.decode("");
        } else if (serverRegion == ServerRegion.EU.getRegion()) {
            return StringDecoder.decode("");
        } else if (serverRegion == ServerRegion.AP.getRegion()) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    @Override
    public String getServerUrl() {
        return DavinciHelper.getDomain();
    }

    @Override
    public String getDVCServerUrl() {
        return DavinciHelper.getDomain();
    }

    @Override
    public boolean optionalUsageEnabled() {
        return false;
    }

    public boolean isPremium() {
        return bbase.ibc().isVip();
    }

    @Override
    public String getToken() {
        return bbase.getToken();
    }

    @Override
    public String getAppId() {
        return bbase.account().getPkg();
    }

    @Override
    public int getVersion() {
        return Utils.getVersionCode(bbase.app());
    }

    @Override
    public String getChannelCode() {
        return bbase.getChannelCode();
    }

    @Override
    public String getRecommendChannelCode() {
        return bbase.getRecommendChannelCode();
    }

    @Override
    public void initializeUsage(Context context) {
        bbase.usage().init();
    }

    public void recordFirebase(String key, Map<String, Object> data) {

    }

    @Override
    public void recordData(String key, String value) {
        bbase.usage().recordNoFireBase(key, value);
    }

    @Override
    public void recordData(String key, int value) {
        bbase.usage().recordNoFireBase(key, value);
    }

    @Override
    public void recordData(String key, boolean value) {
        bbase.usage().recordNoFireBase(key, value);
    }

    @Override
    public void recordData(String key, Map<String, Object> data) {
        bbase.usage().recordNoFireBase(key, data);
    }

    @Override
    public void recordRainbowData(String key, Map<String, Object> data) {
        bbase.usage().recordForRainbow(key, data);
    }

    public UserSwitches getUserSwitches() {
        return bbase.carrack().getUserSwitches();
    }

    @Override
    public boolean tkOn() {
        return false;
    }

    @Override
    public boolean foregroundAppSense() {
        return false;
    }

    @Override
    public String getForegroundApp() {
        return null;
    }

    @Override
    public String getEditorPackageName() {
        return null;
    }

    @Override
    public String getInputType() {
        return null;
    }

    public int getAppLabelRes() {
        return 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel getNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationChannel(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    NotificationManager.IMPORTANCE_HIGH);
        }
        return null;
    }

    @Override
    public String getIdentifier(Context context) {
        return Utils.getIdentifier(context);
    }

    @Override
    public String getOAID() {
        return OaidManager.getLastOAID();
    }

    public DefaultSwitches getDefaultSwitches() {
        return null;
    }

    @Override
    public boolean riskSwitchControlFunctionEnabled() {
        return bbase.ibc().riskSwitchControlFunctionEnabled();
    }

    @Override
    public boolean canUploadInfo() {
        return true;
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        HashMap arrayMap = new HashMap();
        if (Utils.isFileExistsAssets(StringDecoder.decode(""))) {
            if (bbase.account().getMaterial() != null && bbase.account().getMaterial().getEnter() != null) {
                arrayMap.put(bbase.account().getMaterial().getEnter().getDavinciId(), Utils.getFromAssets(StringDecoder.decode("")));
            } else {
                bbase.loge(StringDecoder.decode(""));
            }
        }
        if (bbase.ibc() != null) {
            HashMap backupMediationConfigs = bbase.ibc().getBackupMediationConfigs();
            if (backupMediationConfigs != null) {
                arrayMap.putAll(backupMediationConfigs);
                bbase.log(StringDecoder.decode("") + backupMediationConfigs.toString());
            } else {
                bbase.logw(StringDecoder.decode(""));
            }
        }
        bbase.log(StringDecoder.decode("") + arrayMap.toString());
        return arrayMap;
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return bbase.ibc().getBackupFunctionConfigs();
    }
}
