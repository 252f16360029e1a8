/*
 * Keeps one shared set of city track values: a page count worked out once from the constants, a
 * map scale that stays 0 until setScale is called, and piece and animation sizes that start from
 * the constants. The setters return the instance so calls can be chained.
 */
package com.daltedex.module_pixelpaint.track;

public class CityTrackConfig {
    private int mPage;
    /**
     * 地图放缩比
     */
    private float mScale;

    private float mPieceSize = CityTrackConstant.PIECE_SIZE;
    private float mPieceAnimationSize = CityTrackConstant.PIECE_ANIMATION_SIZE;

    /**
     * The float divisor avoids integer division so the ceiling rounds up, for example 10 cities at
     * 4 per page gives 2.5 and so 3 pages.
     */
    private CityTrackConfig() {
        // 总页数=总城市数/每页数量
        mPage = (int) Math.ceil(CityTrackConstant.CITY_COUNT / (CityTrackConstant.PER_PAGE_COUNT * 1f));
    }

    /**
     * The holder class is initialised by the JVM only on the first getInstance call, which creates
     * the single instance lazily and once.
     */
    private static class CityTrackConfigHolder {
        private static final CityTrackConfig sInstance = new CityTrackConfig();
    }

    public static CityTrackConfig getInstance() {
        return CityTrackConfigHolder.sInstance;
    }


    public int getPage() {
        return mPage;
    }

    public CityTrackConfig setScale(float scale) {
        this.mScale = scale;
        return this;
    }

    public float getScale() {
        return mScale;
    }

    public CityTrackConfig setPieceSize(float size) {
        this.mPieceSize = size;
        return this;
    }

    public float getPieceSize() {
        return mPieceSize;
    }

    public float getPieceAnimationSize() {
        return mPieceAnimationSize;
    }

    public CityTrackConfig setPieceAnimationSize(float pieceAnimationSize) {
        this.mPieceAnimationSize = pieceAnimationSize;
        return this;
    }
}
