/*
 * Holds the game-list configuration fetched from GameCenterService and applies its side effects.
 * fetchGameInfo requests the config only when the ad gate is open and the listener supplies a
 * context. On a valid response it stores the result and runs parseGameInfo, which triggers
 * EzalterClient diversion, creates incentive and popup sources for each listed id and may copy
 * bundled plugin assets to external storage. It then notifies the listener and schedules a
 * one-time background download. getGameBodyCells and getGameBodyInfo read the last stored config
 * and return null before a successful fetch.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetManager;

import com.cloud.basic.network.NetworkState;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.model.GameBodyInfo;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameBodyManager {

    private static final String TAG = "GameBodyManager";

    private static final String PREINSTALL_KEY = "preinstall1";
    private static final int PREINSTALL_VERSION = 1;
    /**
     * Makes GameCellUtil.startDownloadBackground run at most once per manager instance. It is read
     * and written only inside the delayed task in downloadBackground.
     */
    private boolean isDownloaded;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized GameBodyManager getInstance() {
        if (sInst == null) {
            sInst = new GameBodyManager();
        }
        return sInst;
    }

    private static GameBodyManager sInst;

    /**
     * Passed as the version argument of queryGameListConfig.
     */
    public static final String API_VERSION_GAME_LIST = "v3.7.2_llk";

    private GameBodyInfo mGameBodyInfo;

    public void init() {
    }

    private void readFromAssets() {
        try {
            InputStream inputStream = TPApplication.getAppContext().getAssets().open("body_config.json");
            String string = getString(inputStream);
            Gson gson = new Gson();
            mGameBodyInfo = gson.fromJson(string, GameBodyInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the stream as UTF-8 and re-joins its lines with "\n", so non-empty input always ends
     * with a newline; "a\r\nb" becomes "a\nb\n". A read error is printed, and the text read so far
     * is returned.
     */
    private String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void fetchGameInfo(final IGameInfoFetchListener listener) {
        // When the gate is closed or ctx() returns null, neither listener method is called, so
        // callers must not wait for a callback in those cases.
        if (!AdGateUtil.isAdOpen()) {
            return;
        }
        if (listener.ctx() != null) {
            NetHandler.createService(GameCenterService.class)
                    .queryGameListConfig(AccountUtil.getAuthToken(), API_VERSION_GAME_LIST, "v2")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseResponse<GameBodyInfo>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            listener.onFailed();
                        }

                        @Override
                        public void onNext(BaseResponse<GameBodyInfo> response) {
                            // Success requires result code 2000 and a non-null result and game
                            // list. Anything else, including a null response, is reported through
                            // onFailed.
                            if (response != null && response.resultCode == 2000 && response.result != null && response.result.gameList != null) {
                                // The result is stored before parseGameInfo because the register
                                // steps read mGameBodyInfo rather than the response.
                                mGameBodyInfo = response.result;
                                parseGameInfo();
                                listener.onSuccessful(response.result);
                                downloadBackground();
                            } else {
                                listener.onFailed();
                            }
                        }
                    });
        }
    }

    /**
     * Both Wi-Fi and storage read permission are needed before scheduling.
     */
    private void downloadBackground() {
        // Wi-Fi and permission are checked when the fetch succeeds, not when the delayed task
        // later runs.
        if (!(NetworkState.isWifi()
                && PermissionUtil.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            return;
        }
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {

                //增加下载判断，防止重复下载
                if (!isDownloaded) {
                    GameCellUtil.startDownloadBackground();
                    isDownloaded = true;
                }
            }
        }, 5000);
    }

    private void parseGameInfo() {
        // With no stored config there is nothing to register or copy.
        if (mGameBodyInfo == null) {
            return;
        }
        registerEz();
        registerReward();
        registerFullscreen();
        copyPreInstall();
    }

    private void registerEz() {
        EzalterClient.getInstance().triggerDiversion(mGameBodyInfo.ezdivs);
    }

    private void registerReward() {
        // One incentive source is created per id in rewardTus, in list order. A repeated id leads
        // to a repeated call.
        for (int i : mGameBodyInfo.rewardTus) {
            bbase.carrack().getMediationManager().createIncentiveSource(i);
        }
    }

    private void registerFullscreen() {
        // Popup sources are created the same way, one per id in fullscreenTus.
        for (int i : mGameBodyInfo.fullscreenTus) {
            bbase.carrack().getMediationManager().createPopupSource(i);
        }
    }

    public List<GameBodyCell> getGameBodyCells() {
        if (mGameBodyInfo != null) {
            return mGameBodyInfo.gameList;
        }
        return null;
    }

    public GameBodyInfo getGameBodyInfo() {
        return mGameBodyInfo;
    }

    private void copyPreInstall() {
        // The copy goes ahead only when the preference flag is stored as true and storage read
        // permission is granted. A missing flag counts as false.
        if (!PrefUtil.getKeyBoolean(PREINSTALL_KEY, false)||
                !PermissionUtil.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        // 在后台线程中复制插件
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = TPApplication.getAppContext().getAssets();
                String path = "/sdcard/" + TPApplication.getAppContext().getPackageName() + "/plugin/";
                File file = new File(path);
                // The target directory is created only if it is absent. Existing plugin files are
                // later overwritten, not skipped.
                if (!file.exists()) {
                    file.mkdir();
                }
                try {
                    // Each entry under the assets plugin folder is copied to the same file name in
                    // that directory. A null or empty listing copies nothing.
                    String[] players = assetManager.list("plugin");
                    if (players != null && players.length > 0) {
                        for (String player : players) {
                            String assetPath = "plugin" + File.separator + player;
                            String plugPath = path + File.separator + player;
                            copy(assetManager, assetPath, plugPath);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Streams the asset in 1024-byte chunks into a truncated or new file. A 2500-byte asset is
     * written as 1024, 1024 and 452 bytes before read returns -1.
     */
    public void copy(AssetManager assetMgr, String assetName, String outPath) throws Exception {
        File outFile = new File(outPath);
        if (!outFile.exists()) {
            outFile.createNewFile();
        }
        InputStream is = assetMgr.open(assetName);
        FileOutputStream fos = new FileOutputStream(outFile);
        byte[] buffer = new byte[1024];
        int byteCount = 0;
        while ((byteCount = is.read(buffer, 0, buffer.length)) != -1) {
            fos.write(buffer, 0, byteCount);
        }
        is.close();
        fos.close();
    }

    /**
     * ctx() is checked only for null before the request. onSuccessful and onFailed arrive on the
     * Android main thread.
     */
    public interface IGameInfoFetchListener {
        void onSuccessful(GameBodyInfo bodyInfo);

        void onFailed();

        Context ctx();
    }
}
