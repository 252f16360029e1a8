package com.eldedor.android.sampling.dispatch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SamplingConfig {
    public class RatioEntry {
        @SerializedName("type")
        public String type;

        @SerializedName("ratio")
        public float ratio;
    }

    @SerializedName("sampling_ratio")
    public List<RatioEntry> ratios;
}
