/*
 * Wraps a timestamp, a frequency and the nested UpgradeDataBean, and parcels them in that order.
 * The nested bean is written with writeParcelable and read back with its class loader, so a null
 * data field also round-trips.
 */
package com.daltedex.ezdist.model

import android.os.Parcel
import android.os.Parcelable

class UpgradeInfoBean(
    var ts: Long? = null,
    var frequency: Int? = null,
    var data: UpgradeDataBean? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readParcelable(UpgradeDataBean::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(ts)
        writeValue(frequency)
        // The nested bean is written with flags 0 no matter which flags this call received.
        writeParcelable(data, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeInfoBean> = object : Parcelable.Creator<UpgradeInfoBean> {
            override fun createFromParcel(source: Parcel): UpgradeInfoBean = UpgradeInfoBean(source)
            override fun newArray(size: Int): Array<UpgradeInfoBean?> = arrayOfNulls(size)
        }
    }
}
