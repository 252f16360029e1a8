/*
 * Holds one red packet's prize key, prize type and prize amount.
 */
package com.daltedex.smartdialer.giftrain

data class RedPacketInfo(
        val prizeKey: String,
        val prizeType: String,
        val prize: Int)
