package com.eldedor.android.sampling.dispatch;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.sampling.core.SamplingStore;
import com.eldedor.android.sampling.storage.PrefsStore;

public class PrefsSamplingStore implements SamplingStore {
    private static final String PREFS_NAME = StringDecoder.decode("");
    private static final String TIME_KEY_PREFIX = StringDecoder.decode("");
    private static final String RATIO_KEY_PREFIX = StringDecoder.decode("");
    private static final String DEFAULT_RATIO_KEY = StringDecoder.decode("");

    private PrefsStore store;
    {
        store = new PrefsStore(PREFS_NAME);
    }

    @Override
    public long getLastSendTime(String sampleType) {
        return store.getLong(timeKey(sampleType), 0L);
    }

    @Override
    public void setLastSendTime(String sampleType, long time) {
        store.putLong2(timeKey(sampleType), time);
    }

    @Override
    public float getRatio(String sampleType) {
        float defaultRatio = store.getFloat(ratioKey(DEFAULT_RATIO_KEY), 1.0f);
        return store.getFloat(ratioKey(sampleType), defaultRatio);
    }

    @Override
    public void setRatio(String sampleType, float ratio) {
        store.putFloat2(ratioKey(sampleType), ratio);
    }

    private String timeKey(String sampleType) {
        return TIME_KEY_PREFIX + sampleType;
    }

    private String ratioKey(String sampleType) {
        return RATIO_KEY_PREFIX + sampleType;
    }
}
