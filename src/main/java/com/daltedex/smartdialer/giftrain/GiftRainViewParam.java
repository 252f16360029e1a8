package com.daltedex.smartdialer.giftrain;

/**
 * Where the rain's view sits in the window, to turn screen touches into view coordinates.
 */
public class GiftRainViewParam {

    private final int mYOffset;
    private final int mXOffset;

    /**
     * The constructor takes y before x.
     */
    public GiftRainViewParam(int yOffset, int xOffset) {
        mYOffset = yOffset;
        mXOffset = xOffset;
    }

    public int getXOffset() {
        return mXOffset;
    }

    public int getYOffset() {
        return mYOffset;
    }
}
