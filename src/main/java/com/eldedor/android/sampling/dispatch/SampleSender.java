package com.eldedor.android.sampling.dispatch;

import android.os.AsyncTask;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.sampling.SamplingManager;
import com.eldedor.android.sampling.api.ISamplingListener;
import com.eldedor.android.sampling.core.Clock;
import com.eldedor.android.sampling.core.SampleCache;
import com.eldedor.android.sampling.core.SampleUploader;
import com.eldedor.android.sampling.core.Sampler;
import com.eldedor.android.sampling.core.SamplingStore;
import com.eldedor.android.sampling.core.UploadCallback;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleSender implements Sampler {
    private static final String TAG = "a";
    private static ExecutorService executor;

    private static ExecutorService getExecutor() {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        return executor;
    }

    private SamplingStore prefs;
    private SampleCache sampleCache;
    private SampleUploader uploader;
    private Clock clock;

    private SampleSender() {}

    @Override
    public void sample(String sampleType, Map<String, Object> data) {
        if (sampleType == null || data == null) return;
        if (shouldDrop(sampleType)) return;
        try {
            JSONObject json = new JSONObject();
            for (String key : data.keySet()) json.put(key, data.get(key));
            sendSample(sampleType, json);
        } catch(JSONException e) {
        }
    }

    @Override
    public void sample(String sampleType, JSONObject data) {
        if (sampleType == null || data == null) return;
        if (shouldDrop(sampleType)) return;
        sendSample(sampleType, data);
    }

    private void sendSample(String sampleType, JSONObject data) {
        new SendTask(sampleType).executeOnExecutor(getExecutor(), data);
    }

    private class SendTask extends AsyncTask<JSONObject, Object, Object> {
        private String sampleType;

        public SendTask(String sampleType) {
            this.sampleType = sampleType;
        }

        @Override
        protected Object doInBackground(JSONObject... params) {
            return sendSafely(params);
        }

        protected Object sendSafely(JSONObject... params) {
            try {
                return sendSamples(params);
            } catch (Throwable t) {}
            return null;
        }

        private Object sendSamples(JSONObject... params) {
            long now = clock.now();
            for (JSONObject p : params) {
                try {
                    p.put(StringDecoder.decode(""), now);
                }  catch (JSONException e) {}
                sampleCache.add(sampleType, p);
            }
            // Upload at most once an hour per sample type.
            if (prefs.getLastSendTime(sampleType) + 60L * 60L * 1000L > now) {
                return null;
            }
            JSONArray samples = sampleCache.getAll(sampleType);
            if (samples == null) return null;
            String json = null;
            try {
                json = samples.toString();
            } catch (OutOfMemoryError oom) {
                sampleCache.clear(sampleType);
            }
            if (json == null) return null;
            final int count = samples.length();
            final int length = json.length();
            prefs.setLastSendTime(sampleType, now);
            uploader.upload(sampleType, samples.toString(), new UploadCallback() {
                @Override
                public void onSuccess(SamplingConfig newConfig) {
                    try {
                        sampleCache.clear(sampleType);
                        if (newConfig != null && newConfig.ratios != null) {
                            for (SamplingConfig.RatioEntry entry : newConfig.ratios) {
                                prefs.setRatio(entry.type, entry.ratio);
                            }
                        }
                        ISamplingListener listener = SamplingManager.getInstance().getSamplingListener();
                        if (listener != null) {
                            listener.onSampleSent(sampleType, count, length);
                        }
                    } catch (Throwable t) {}
                }

                @Override
                public void onFailure(String message, int mag, int code) {
                    try {
                        if (length >= 1024 * 1024) {
                            sampleCache.clear(sampleType);
                            ISamplingListener listener = SamplingManager.getInstance().getSamplingListener();
                            if (listener != null) {
                                listener.onSampleDiscard(sampleType, count, length);
                            }
                        }
                    } catch (Throwable t) {}
                }
            });
            return null;
        }
    }

    private boolean shouldDrop(String sampleType) {
        Random random = new Random();
        return random.nextFloat() > prefs.getRatio(sampleType);
    }

    public static class Builder {
        SamplingStore prefs;
        SampleCache cache;
        SampleUploader sender;
        Clock clock = new DefaultClock();

        public Builder setPrefs(SamplingStore prefs) {
            this.prefs = prefs;
            return this;
        }

        public Builder setCache(SampleCache cache) {
            this.cache = cache;
            return this;
        }

        public Builder setSender(SampleUploader sender) {
            this.sender = sender;
            return this;
        }

        public SampleSender build() {
            SampleSender ret = new SampleSender();
            ret.prefs = this.prefs;
            ret.sampleCache = this.cache;
            ret.uploader = this.sender;
            ret.clock = this.clock;
            return ret;
        }
    }
}
