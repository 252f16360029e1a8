package com.daltedex.business.func.ezalter;

import android.os.Environment;
import android.text.TextUtils;

import com.android.utils.carrack.sdk.CarrackSdk;
import com.daltedex.business.bbase;
import com.daltedex.business.func.debug.DebugServer;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.Utils;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;
import com.game.matrix_crazygame.StringDecoder;

import java.io.File;
import java.util.ArrayList;

public class EzalterManagerImpl implements EzalterManager {

    private static EzalterManagerImpl instance;
    private static final Object lock = new Object();

    private OnInitializeListener mInitializeListener;
    private boolean isInitialzed;

    private EzalterManagerImpl() {

    }

    public static void registerInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new EzalterManagerImpl();
                }
            }
        }
        bbase.Ext.setEzalterManager(instance);
    }

    @Override
    public void init() {
        String token = bbase.getToken();

        checkEzalterDebugMode();

        String ezalterUrl = "";
        if (DebugServer.isEnableDebug(bbase.app()) && !DebugServer.isFormalServerAddress(bbase.app())) {
            ezalterUrl = DavinciHelper.getScheme() + StringDecoder.decode("");
        }

        ArrayList<String> diversions = new ArrayList<>();
        if (bbase.ibc().getEzalterAsapDiversions() != null) {
            diversions.addAll(bbase.ibc().getEzalterAsapDiversions());
        }
        if (bbase.account().getEzalter() != null) {
            diversions.addAll(bbase.account().getEzalter().getAutoTriggerDivs());
        }
        EzalterClient.getInstance().initialize(bbase.app(), bbase.account().getPkg(), Utils.getIdentifier(bbase.app()), ezalterUrl, diversions);
        isInitialzed = true;
        if (mInitializeListener != null) {
            mInitializeListener.onInitialized();
            mInitializeListener = null;
        }
        Activator.getInstance(bbase.app()).registerActivateListener(new Activator.OnTokenAvailable() {
            @Override
            public void onTokenAvailable(String token) {
                triggerOnTokenUpdate(token);
            }
        });
        if (!TextUtils.isEmpty(token) && TokenProvider.checkToken(bbase.app())) {
            triggerOnTokenUpdate(token);
        }
    }

    private void checkEzalterDebugMode() {
        try {
            String name = Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("") + bbase.account().getPkg();
            String filename = StringDecoder.decode("");
            File parent = new File(name);
            File file1 = new File(parent, filename);
            boolean isDebugMode = file1.exists();
            EzalterClient.setDebugMode(isDebugMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void triggerOnTokenUpdate(String token) {
        bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + bbase.getToken() + " " + EzalterClient.ActivateType.NEW);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        EzalterClient.getInstance().triggerDiversion(CarrackSdk.getEventTags());
        EzalterClient.getInstance().triggerTokenUpdate(token, getActivateRegion(), EzalterClient.ActivateType.NEW);
    }

    private EzalterClient.ActivateRegion getActivateRegion() {
        int region = ServerLocator.getServerRegion(true);
        if (region == ServerRegion.CHINA.getRegion()) {
            return EzalterClient.ActivateRegion.CN;
        } else if (region == ServerRegion.EU.getRegion()) {
            return EzalterClient.ActivateRegion.EU;
        } else if (region == ServerRegion.AP.getRegion()) {
            return EzalterClient.ActivateRegion.AP;
        }
        return EzalterClient.ActivateRegion.US;
    }

    @Override
    public void triggerDiversion(String diversion) {
        ArrayList<String> diversions = new ArrayList<>();
        diversions.add(diversion);
        EzalterClient.getInstance().triggerDiversion(diversions);
    }

    @Override
    public void triggerDiversion(ArrayList<String> diversions) {
        EzalterClient.getInstance().triggerDiversion(diversions);
    }

    @Override
    public String getParamStringValue(String key, String defaultValue) {
        return EzalterClient.getInstance().getParamValue(key, defaultValue);
    }

    @Override
    public boolean getParamBoolValue(String key, boolean defaultValue) {
        return Boolean.parseBoolean(EzalterClient.getInstance().getParamValue(key, String.valueOf(defaultValue)));
    }

    @Override
    public boolean belongsToExperiment(String experiment) {
        return EzalterClient.getInstance().belongsToExperiment(experiment);
    }

    @Override
    public String getExperimentMark() {
        return EzalterClient.getInstance().getExperimentMark();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setOnInitializeListener(OnInitializeListener listener) {
        if (isInitialzed) {
            listener.onInitialized();
        } else {
            this.mInitializeListener = listener;
        }
    }
}
