/*
 * Lays a transparent TextureView over the activity and lets a RedPacketRender draw the rain on it.
 * Taps and render state changes are passed on to a GiftRainListener. A round is accepted only when
 * none is running. The view, render and running flag then stay in fields until onHalt notifies
 * endRain, removes the view and clears the flag.
 */
package com.daltedex.smartdialer.giftrain

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

class RedPacketViewHelper(private val mActivity: WeakReference<Activity>) {
    var mGiftRainView: TextureView? = null
    private var mRedPacketRender: RedPacketRender? = null
    private var mGiftRainListener: GiftRainListener? = null
    var isIsGiftRaining = false
        private set
    /**
     * Prizes opened in the current round. The list is cleared at each launch and handed to endRain
     * as this same list.
     */
    private val clickedRedPacket = ArrayList<RedPacketInfo>()

    fun launchGiftRainRocket(redPacketInfos: List<RedPacketInfo>,
                             giftRainListener: GiftRainListener,
                             group: ViewGroup?,
                             param: GiftRainViewParam): Boolean {
        // A launch while a round is running, or with an empty list, returns false and leaves
        // current state untouched.
        return if (!isIsGiftRaining && !redPacketInfos.isEmpty()) {
            isIsGiftRaining = true
            mGiftRainListener = giftRainListener
            mGiftRainListener?.startLaunch()
            clickedRedPacket.clear()
            giftRain(redPacketInfos, group, param)
            true
        } else {
            false
        }
    }

    private fun openBoom(position: Int) {
        mRedPacketRender?.let {
                val redPacket = it.openBoom(position)
                if (redPacket != null) {
                    clickedRedPacket.add(redPacket.prizeInfo)
                    mGiftRainListener?.onRedPackOpen(redPacket)
                }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun giftRain(boxInfoList: List<RedPacketInfo>, parent: ViewGroup?, param: GiftRainViewParam) {
        val activity = mActivity.get() ?: return

        @SuppressLint("ClickableViewAccessibility")
        val view = TextureView(activity)
        mGiftRainView = view
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only the press picks a packet; later events of the same gesture are consumed and
                // ignored.
                if (event.action != MotionEvent.ACTION_DOWN) {
                    return true
                }
                // Screen coordinates shifted by the view's offset into the render's space
                val position = mRedPacketRender?.getClickPosition(event.rawX.toInt() - param.xOffset,
                        event.rawY.toInt() - param.yOffset)?:-1
                // A negative position, including -1 when there is no render, returns false, so the
                // press is not consumed.
                if (position >= 0) {
                    openBoom(position)
                    return true
                }
                return false
            }
        })
        view.isOpaque = false

        // With no parent given, the overlay goes on the window's decor view. onHalt resolves the
        // parent the same way to remove it.
        val mRootView: ViewGroup = parent ?: activity.window.decorView as ViewGroup
        mRootView.addView(view)

        val mRedPacketRender = RedPacketRender(activity.resources, boxInfoList)
        this.mRedPacketRender = mRedPacketRender
        mRedPacketRender.setOnStateChangeListener(object : RedPacketRender.OnStateChangeListener {
            override fun onRun() {
                // Render callbacks are posted with runOnUiThread because the view and listener are
                // changed there.
                if (null != mGiftRainView && !activity.isFinishing) {
                    activity.runOnUiThread {
                        mGiftRainView!!.visibility = View.VISIBLE
                        mGiftRainListener!!.startRain()
                    }
                }
            }

            override fun onHalt() {
                if (activity.isFinishing) {
                    return
                }
                activity.runOnUiThread {
                    if (mGiftRainListener != null) {
                        mGiftRainListener?.endRain(clickedRedPacket)
                    }
                    // Clearing the render, the view and the flag here is what lets the next
                    // launchGiftRainRocket go ahead.
                    if (mGiftRainView != null) {
                        mGiftRainView!!.visibility = View.GONE
                        mGiftRainView!!.surfaceTextureListener = null
                        val parentView: ViewGroup = parent ?: activity.window.decorView as ViewGroup
                        parentView.removeView(mGiftRainView)
                        mGiftRainView = null
                        this@RedPacketViewHelper.mRedPacketRender = null
                        isIsGiftRaining = false
                    }
                }
            }
        })
        // The render is set as the surface listener before start, so it gets this view's surface
        // callbacks.
        view.surfaceTextureListener = mRedPacketRender
        mRedPacketRender.start()
    }

    fun endGiftRain() {
        // Does nothing when no render is active.
        mRedPacketRender?.requiredFinish()
    }

    /**
     * Call order: startLaunch on an accepted launch, startRain when the render runs, onRedPackOpen
     * for each opened packet, then endRain with the opened prizes.
     */
    interface GiftRainListener {
        fun startLaunch()
        fun startRain()
        fun endRain(redPacketInfos: List<RedPacketInfo>)
        fun onRedPackOpen(redPacket: RedPacket)
    }
}
