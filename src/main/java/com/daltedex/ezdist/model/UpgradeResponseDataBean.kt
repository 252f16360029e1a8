/*
 * Holds a response code and the nested UpgradeInfoBean, so a response nests down to info and then
 * to data, and each level parcels its child with writeParcelable.
 */
package com.daltedex.ezdist.model

import android.os.Parcel
import android.os.Parcelable

class UpgradeResponseDataBean(
    var code: Int? = null,
    var upgrade_info : UpgradeInfoBean? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readParcelable(UpgradeInfoBean::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(code)
        // A null upgrade_info is written as null and read back as null.
        writeParcelable(upgrade_info, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeResponseDataBean> = object : Parcelable.Creator<UpgradeResponseDataBean> {
            override fun createFromParcel(source: Parcel): UpgradeResponseDataBean = UpgradeResponseDataBean(source)
            override fun newArray(size: Int): Array<UpgradeResponseDataBean?> = arrayOfNulls(size)
        }
    }
}
