/*
 * Carries the upgrade request fields, all strings, written and read in the same order. "NONE" for
 * network applies only when the bean is built in Kotlin without that argument; a null read from a
 * Parcel stays null.
 */
package com.daltedex.ezdist.model

import android.os.Parcel
import android.os.Parcelable

class UpgradeRequestBean(
    var token: String?,
    var network: String? = "NONE",
    var app_version: String?,
    var js_version: String?,
    var sdk_version: String?
) : Parcelable {
    /**
     * Positional reads must match the write order in writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(token)
        writeString(network)
        writeString(app_version)
        writeString(js_version)
        writeString(sdk_version)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeRequestBean> = object : Parcelable.Creator<UpgradeRequestBean> {
            override fun createFromParcel(source: Parcel): UpgradeRequestBean = UpgradeRequestBean(source)
            override fun newArray(size: Int): Array<UpgradeRequestBean?> = arrayOfNulls(size)
        }
    }
}
