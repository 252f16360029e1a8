/* Stand-in for the maker's push SDK (lamech): what is known of one push message. */
package com.daltedex.lamech.push;

public class PushAnalyzeInfo {
    private final String mPushId;
    private final String mBatchId;
    private final DataType mDataType;
    private final Channel mPushChannel;
    private final String mPushSource;
    private final String mCustom;

    PushAnalyzeInfo(String pushId, String batchId, DataType dataType, Channel pushChannel,
                    String pushSource, String custom) {
        mPushId = pushId;
        mBatchId = batchId;
        mDataType = dataType;
        mPushChannel = pushChannel;
        mPushSource = pushSource;
        mCustom = custom;
    }

    public String getPushId() {
        return mPushId;
    }

    public String getBatchId() {
        return mBatchId;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public Channel getPushChannel() {
        return mPushChannel;
    }

    public String getPushSource() {
        return mPushSource;
    }

    public String getCustom() {
        return mCustom;
    }
}
