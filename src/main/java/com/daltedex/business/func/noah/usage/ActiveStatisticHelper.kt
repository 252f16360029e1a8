package com.daltedex.business.func.noah.usage

import android.content.Context
import android.text.format.DateUtils
import com.daltedex.business.bbase
import com.daltedex.business.config.BBaseServerAddressManager
import com.daltedex.business.func.apptracer.PageType
import com.daltedex.business.func.noah.eden.Activator
import com.daltedex.business.func.noah.eden.TokenProvider
import com.daltedex.business.utils.SharePreUtils
import com.daltedex.tark.active_statistic.ActiveInfo
import com.daltedex.tark.active_statistic.ActiveStatistic
import com.daltedex.tark.active_statistic.IActiveListener
import com.game.matrix_crazygame.StringDecoder
import kotlin.math.abs

object ActiveStatisticHelper {

    private val KEY_LAST_ACTIVE_TIME = StringDecoder.decode(
        ""
    )
    private val KEY_LAST_RDAU_ACTIVE_TIME = StringDecoder.decode(
        ""
    )

    private const val ACTIVE_THRESHOLD = 5 * 60 * 1000L
    private var isDauInRequesting = false
    private var isRDauInRequesting = false

    fun reportDau(activity: String) {
        if (isDauInRequesting) return
        val lastActiveTime = SharePreUtils.getInstance()
            .getLong(KEY_LAST_ACTIVE_TIME, 0L)
        if (abs(System.currentTimeMillis() - lastActiveTime) < ACTIVE_THRESHOLD &&
            DateUtils.isToday(lastActiveTime)
        ) {
            bbase.logv(StringDecoder.decode(""))
            return
        }
        isDauInRequesting = true
        val pageType = PageType.getPageType(activity, PageType.activity)
        bbase.usage().recordNoFireBase(
            StringDecoder.decode(""), mapOf(
                StringDecoder.decode("") to StringDecoder.decode(""),
                StringDecoder.decode("") to activity,
                StringDecoder.decode("") to pageType
            )
        )
        TokenProvider.tokenVaildAction(object : TokenProvider.TokenVaildActionCallBack {
            override fun onSuccess() {
                ActiveStatistic.report(BActiveInfo, object : IActiveListener {
                    override fun onActiveSuccess() {
                        isDauInRequesting = false
                        bbase.logv(StringDecoder.decode(""))
                        SharePreUtils.getInstance().putLong(
                            KEY_LAST_ACTIVE_TIME,
                            System.currentTimeMillis()
                        )
                        bbase.usage().recordNoFireBase(
                            StringDecoder.decode(""), mapOf(
                                StringDecoder.decode("") to StringDecoder.decode(""),
                                StringDecoder.decode("") to activity,
                                StringDecoder.decode("") to pageType
                            )
                        )
                    }

                    override fun onServerError(errorMessage: String?) {
                        isDauInRequesting = false
                        bbase.usage().recordNoFireBase(
                            StringDecoder.decode(""), mapOf(
                                StringDecoder.decode("") to StringDecoder.decode(""),
                                StringDecoder.decode("") to activity,
                                StringDecoder.decode("") to pageType,
                                StringDecoder.decode("") to errorMessage.orEmpty()
                            )
                        )
                    }

                    override fun onTokenInvalidate() {
                        isDauInRequesting = false
                        TokenProvider.checkToken(bbase.app() as Context)
                        bbase.usage().recordNoFireBase(
                            StringDecoder.decode(""), mapOf(
                                StringDecoder.decode("") to StringDecoder.decode(""),
                                StringDecoder.decode("") to activity,
                                StringDecoder.decode("") to pageType,
                                StringDecoder.decode("") to StringDecoder.decode("")
                            )
                        )
                    }

                })
            }

        })
    }

    fun reportRdau(activity: String) {
        if (isRDauInRequesting) return
        val pageType = PageType.getPageType(activity, PageType.activity)

        if (PageType.activity.name != pageType) {
            return
        }

        val lastActiveTime = SharePreUtils.getInstance()
            .getLong(KEY_LAST_RDAU_ACTIVE_TIME, 0L)
        if (abs(System.currentTimeMillis() - lastActiveTime) < ACTIVE_THRESHOLD &&
            DateUtils.isToday(lastActiveTime)
        ) {
            bbase.logv(StringDecoder.decode(""))
            return
        }
        isRDauInRequesting = true
        bbase.usage().recordNoFireBase(
            StringDecoder.decode(""), mapOf(
                StringDecoder.decode("") to StringDecoder.decode(""),
                StringDecoder.decode("") to activity,
                StringDecoder.decode("") to pageType
            )
        )
        TokenProvider.tokenVaildAction(object : TokenProvider.TokenVaildActionCallBack {
            override fun onSuccess() {
                ActiveStatistic.reportRdau(BActiveInfo, object : IActiveListener {
                    override fun onActiveSuccess() {
                        isRDauInRequesting = false
                        bbase.logv(StringDecoder.decode(""))
                        SharePreUtils.getInstance().putLong(
                            KEY_LAST_RDAU_ACTIVE_TIME,
                            System.currentTimeMillis()
                        )
                        bbase.usage().recordNoFireBase(
                            StringDecoder.decode(""), mapOf(
                                StringDecoder.decode("") to StringDecoder.decode(""),
                                StringDecoder.decode("") to activity,
                                StringDecoder.decode("") to pageType
                            )
                        )
                    }

                    override fun onServerError(errorMessage: String?) {
                        isRDauInRequesting = false
                        bbase.usage().recordNoFireBase(
                            StringDecoder.decode(""), mapOf(
                                StringDecoder.decode("") to StringDecoder.decode(""),
                                StringDecoder.decode("") to activity,
                                StringDecoder.decode("") to pageType,
                                StringDecoder.decode("") to errorMessage.orEmpty()
                            )
                        )
                    }

                    override fun onTokenInvalidate() {
                        isRDauInRequesting = false
                        TokenProvider.checkToken(bbase.app() as Context)
                        bbase.usage().recordNoFireBase(
                            StringDecoder.decode(""), mapOf(
                                StringDecoder.decode("") to StringDecoder.decode(""),
                                StringDecoder.decode("") to activity,
                                StringDecoder.decode("") to pageType,
                                StringDecoder.decode("") to StringDecoder.decode("")
                            )
                        )
                    }

                })
            }

        })
    }

    object BActiveInfo : ActiveInfo() {

        override fun getApplicationContext(): Context {
            return bbase.app() as Context
        }

        override fun getServerAddress(): String {
            return BBaseServerAddressManager.getServerAddress(
                BBaseServerAddressManager.Module.DAU
            )
        }

        override fun getToken(): String {
            return bbase.getToken()
        }

        override fun getChannelCode(): String {
            return bbase.getChannelCode()
        }

        override fun getRecommendChannelCode(): String {
            return bbase.getRecommendChannelCode()
        }

        override fun getUuid(): String {
            return Activator.getInstance(bbase.app() as Context).activateUUid ?: super.getUuid()
        }

        override fun getReferrer(): String {
            return ""
        }
    }

}
