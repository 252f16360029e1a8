package com.daltedex.smartdialer.giftrain;

/**
 * One falling red packet of the gift rain: where it is, which image it shows, and its state
 * (TYPE_NORMAL, TYPE_TOUCHED once tapped, TYPE_BOOM while its explosion plays). The frame count
 * restarts whenever the state changes.
 */
public class RedPacket {

    public static final int TYPE_NORMAL = 0;
    /**
     * The state values are not consecutive; here they are only compared for equality.
     */
    public static final int TYPE_TOUCHED = 3;
    public static final int TYPE_BOOM = 5;

    private final RedPacketInfo mPrizeInfo;
    private int mX;
    private int mY;
    private int mImageRes;
    private int mIndex;
    private int mType = TYPE_NORMAL;
    /**
     * Frames counted since the last state change.
     */
    private int mTypeIndex;

    public RedPacket(int x, int y, RedPacketInfo prizeInfo) {
        mX = x;
        mY = y;
        mPrizeInfo = prizeInfo;
    }

    public RedPacketInfo getPrizeInfo() {
        return mPrizeInfo;
    }

    public int getImageRes() {
        return mImageRes;
    }

    public void setImageRes(int imageRes) {
        mImageRes = imageRes;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /** Moves the packet dx to the right; returns its new x. */
    public int nextX(int dx) {
        // A negative dx moves the packet left.
        mX += dx;
        return mX;
    }

    /** Moves the packet dy down; returns its new y. */
    public int nextY(int dy) {
        mY += dy;
        return mY;
    }

    public int getY() {
        return mY;
    }

    /** Counts frames in the current state; returns the count so far. */
    public int addTypeIndex(int frames) {
        mTypeIndex += frames;
        return mTypeIndex;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        // Setting the same state again keeps the frame count, so repeated calls do not restart its
        // animation.
        if (type != mType) {
            mType = type;
            mTypeIndex = 0;
        }
    }

    /** A packet can be tapped until it explodes. */
    public boolean isClickable() {
        // A touched packet can still be tapped; only an exploding one cannot.
        return mType != TYPE_BOOM;
    }

    /** Whether the point lies on the packet's image of the given size. */
    public boolean isInArea(int x, int y, int width, int height) {
        // The packet keeps no size, so the caller passes it. Edges count as hits: at (10, 20) with
        // size 50×60, x 10–60 and y 20–80 hit.
        return x >= mX && x <= mX + width && y >= mY && y <= mY + height;
    }
}
