/*
 * Holds the ad-space ids of the game centre as int constants. Each id is
 * Constants.MATRIX_TU_PREFIX plus its own offset, and the offsets run from 151 to 165 in a row.
 * The ids therefore follow the module's numbering and differ from one another.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.module_pixelpaint.common.Constants;

/**
 * Ad spaces of the game centre, numbered after the module's space prefix like the module's own
 * spaces (Constants), each with an offset of its own.
 */
public class AdsConstant {

    /**
     * Example: TYPE_AD_BOX_TU is the prefix plus 151 and TYPE_AD_BOX_LEFT_TU the next id; a new
     * space needs an offset outside 151 to 165 to stay distinct.
     */
    public static final int TYPE_AD_BOX_TU = Constants.MATRIX_TU_PREFIX + 151;
    public static final int TYPE_AD_BOX_LEFT_TU = Constants.MATRIX_TU_PREFIX + 152;
    /**
     * The offline-reward pair also sits on consecutive ids, 153 and 154 above the prefix.
     */
    public static final int AD_HOME_OFFLINE_REWARD = Constants.MATRIX_TU_PREFIX + 153;
    public static final int AD_HOME_OFFLINE_REWARD_LEFT = Constants.MATRIX_TU_PREFIX + 154;
    public static final int AD_HOME_REDPACKET_BOOMB_REWARD_TU = Constants.MATRIX_TU_PREFIX + 155;
    public static final int TYPE_AD_SIGN_TU = Constants.MATRIX_TU_PREFIX + 156;
    public static final int AD_SIGN_SMALL_REWARD_TU = Constants.MATRIX_TU_PREFIX + 157;
    public static final int AD_WATCH_VIDEO_TU = Constants.MATRIX_TU_PREFIX + 158;
    public static final int AD_NAGA_ICON_TU = Constants.MATRIX_TU_PREFIX + 159;
    public static final int AD_NAGA_TASK_TU = Constants.MATRIX_TU_PREFIX + 160;
    public static final int GIFT_RAIN_GET_LUCKY_TU = Constants.MATRIX_TU_PREFIX + 161;
    public static final int GIFT_RAIN_GET_DOUBLE_TU = Constants.MATRIX_TU_PREFIX + 162;
    public static final int WITHDRAW_REWARD_TU = Constants.MATRIX_TU_PREFIX + 163;
    public static final int AD_GAME_PLAY_LARGE_REWARD_TU = Constants.MATRIX_TU_PREFIX + 164;
    public static final int AD_GAME_PLAY_SMALL_REWARD_TU = Constants.MATRIX_TU_PREFIX + 165;
}
