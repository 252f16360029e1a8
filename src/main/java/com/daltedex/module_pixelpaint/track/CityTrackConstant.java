/*
 * Fixed values for the city track: piece and animation sizes, cities per page and in total, and
 * base width and height.
 */
package com.daltedex.module_pixelpaint.track;

public class CityTrackConstant {
    public static final int PIECE_SIZE = 54;
    public static final int PIECE_ANIMATION_SIZE = 90;
    public static final int PER_PAGE_COUNT = 4;
    public static final int CITY_COUNT = 10;
    public static final float WIDTH = 1080f;
    public static final float HEIGHT = 182.5f;
}
