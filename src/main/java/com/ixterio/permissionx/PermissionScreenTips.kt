/*
 * Carries the icon, title and description for a permission's screen tips, and is Parcelable so it
 * can be nested inside Permission. Two factory methods build tips for storage and camera from app
 * resources, converting the drawable to a Bitmap because a Drawable cannot be parcelled.
 */
package com.ixterio.permissionx

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.zenlanix.suicloud.R

data class PermissionScreenTips(
    val icon: Bitmap?,
    val title: String?,
    val desc: String?
) : Parcelable {
    /**
     * Field order must match writeToParcel; the class loader lets readParcelable rebuild the
     * Bitmap, and a null icon written by writeParcelable reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PermissionScreenTips::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(icon, flags)
        parcel.writeString(title)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PermissionScreenTips> = object : Parcelable.Creator<PermissionScreenTips> {
            override fun createFromParcel(parcel: Parcel): PermissionScreenTips {
                return PermissionScreenTips(parcel)
            }

            override fun newArray(size: Int): Array<PermissionScreenTips?> {
                return arrayOfNulls(size)
            }
        }

        fun getStorageTips(context: Context): PermissionScreenTips {
            val iconDrawable =
                ContextCompat.getDrawable(context, R.drawable.ic_permission_storage)
            // If the drawable cannot be loaded, icon stays null and the tips still carry their
            // text.
            val icon = iconDrawable?.toBitmap()
            val title = context.getString(R.string.permission_storage_title)
            val desc = context.getString(R.string.permission_storage_desc)
            return PermissionScreenTips(icon, title, desc)
        }

        fun getCameraTips(context: Context): PermissionScreenTips {
            val iconDrawable =
                ContextCompat.getDrawable(context, R.drawable.ic_permission_camera)
            val icon = iconDrawable?.toBitmap()
            val title = context.getString(R.string.permission_camera_title)
            val desc = context.getString(R.string.permission_camera_desc)
            return PermissionScreenTips(icon, title, desc)
        }
    }

}
