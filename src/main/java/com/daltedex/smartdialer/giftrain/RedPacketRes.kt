/*
 * Holds the gift-rain timing constants and picks drawable resources by prize-type string. Only
 * GOLDEN_COUPON_TYPE gets the gold burst frames and gold cover. Every other string, including
 * NORMAL_COIN_TYPE or an unknown value, falls back to the normal set.
 */
package com.daltedex.smartdialer.giftrain

import com.game.matrix_crazygame.R

object RedPacketRes {

    const val GIFT_RAIN_PLAY_TIME: Long = 10
    const val GIFT_RAIN_COUNT_DOWN_TIME: Long = 3

    val BOOM_LIST_NORMAL = intArrayOf(
        R.drawable.img_red_packet_boom_1,
        R.drawable.img_red_packet_boom_2,
        R.drawable.img_red_packet_boom_3,
        R.drawable.img_red_packet_boom_4,
        R.drawable.img_red_packet_boom_5)
    private val BOOM_LIST_GOLD = intArrayOf(
        R.drawable.img_red_packet_boom_gold_1,
        R.drawable.img_red_packet_boom_gold_2,
        R.drawable.img_red_packet_boom_gold_3,
        R.drawable.img_red_packet_boom_gold_4,
        R.drawable.img_red_packet_boom_gold_5)
    private val REDPACK_LIST_NORMAL = intArrayOf(
        R.drawable.ic_redpack_normal1,
        R.drawable.ic_redpack_normal2,
        R.drawable.ic_redpack_normal3,
        R.drawable.ic_redpack_normal4)

    const val NORMAL_COIN_TYPE = "coin_red"
    const val GOLDEN_COUPON_TYPE = "coupon_golden"

    /**
     * Returns one of the shared arrays, so changing its elements changes them for every later
     * caller.
     */
    fun getRedPackBoomFrame(type: String): IntArray {
        return when (type) {
            GOLDEN_COUPON_TYPE -> BOOM_LIST_GOLD
            else -> BOOM_LIST_NORMAL
        }
    }

    fun getRedPackCover(type: String): Int {
        return when (type) {
            GOLDEN_COUPON_TYPE -> R.drawable.ic_redpack_gold
            else -> R.drawable.ic_redpack_normal
        }
    }

    /**
     * With the current play time this is 1 / 10 * 1.3 = 0.13. 1F forces float division; an integer
     * 1 would give 0.
     */
    fun getGiftRainSpeedAmplifierPerSec(): Float {
        return 1F/GIFT_RAIN_PLAY_TIME*1.3f
    }
}
