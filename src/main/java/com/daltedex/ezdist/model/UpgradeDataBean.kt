/*
 * Holds one upgrade offer (download URL, version, text, rule id, display limit and dialog type)
 * and moves it between components as a Parcelable. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, because a Parcel has no field names. Nullable Ints
 * go through writeValue and readValue so that null survives the round trip.
 */
package com.daltedex.ezdist.model

import android.os.Parcel
import android.os.Parcelable

class UpgradeDataBean(
    // 商品包名
    var app_name: String? = null,
    // APK 地址
    var apk_download_url: String? = null,
    // APK version_code
    var apk_version_code: Int? = null,
    // APK version_name
    var apk_version_name: String? = null,
    // 升级文案
    var upgrade_content: String? =null,
    // apk 版本的 rule id
    var rule_id: Int? = -1,
    // 最多可显示的次数
    var display_number: Int? = 5,
    // 升级弹窗的类型
    var dialog_type: Int? = 0
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes; any added field must be inserted at the same
     * position in both.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(app_name)
        dest.writeString(apk_download_url)
        // writeValue stores a type marker, so a null Int is written and read back as null, which
        // writeInt could not do.
        dest.writeValue(apk_version_code)
        dest.writeString(apk_version_name)
        dest.writeString(upgrade_content)
        dest.writeValue(rule_id)
        dest.writeValue(display_number)
        dest.writeValue(dialog_type)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        /**
         * Non-null placeholders with version code -1; rule_id, display_number and dialog_type keep
         * their constructor defaults -1, 5 and 0.
         */
        fun defaultData(): UpgradeDataBean {
            return UpgradeDataBean(
                app_name = "",
                apk_download_url = "",
                apk_version_code = -1,
                apk_version_name = "",
                upgrade_content = ""
            )
        }
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeDataBean> = object : Parcelable.Creator<UpgradeDataBean> {
            override fun createFromParcel(source: Parcel): UpgradeDataBean = UpgradeDataBean(source)
            override fun newArray(size: Int): Array<UpgradeDataBean?> = arrayOfNulls(size)
        }
    }
}
