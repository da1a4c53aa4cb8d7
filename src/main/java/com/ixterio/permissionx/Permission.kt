/*
 * Holds one permission entry with its name, required flag, optional rationale and optional screen
 * tips, and makes it Parcelable so it can be written to a Parcel and rebuilt from one.
 */
package com.ixterio.permissionx

import android.os.Parcel
import android.os.Parcelable

data class Permission @JvmOverloads constructor(
    /**
     * 权限名称
     */
    val permission: String,
    /**
     * 是否是该功能所必要的权限
     */
    val isRequired: Boolean = false,
    /**
     * 权限解释信息
     */
    val rationale: String? = null,
    /**
     * 权限page页信息
     */
    var screenTips: PermissionScreenTips? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; the int before the screen tips
     * is 0 for null, otherwise the tips follow inline.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else PermissionScreenTips.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(permission)
        parcel.writeInt(if (isRequired) 1 else 0)
        parcel.writeString(rationale)
        if (screenTips == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because screenTips is a var, so the null check above does not
            // smart-cast it.
            screenTips!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Permission> {
        override fun createFromParcel(parcel: Parcel): Permission {
            return Permission(parcel)
        }

        override fun newArray(size: Int): Array<Permission?> {
            return arrayOfNulls(size)
        }
    }

}
