/*
 * Builds the intent for the platform's app details settings screen of the calling package, which
 * the vendor classes return as their fallback.
 */
package com.ixterio.permissionx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class Original extends Manufacturer {
    public static final Original INSTANCE = new Original();

    private Original() {
        super(null);
    }

    /**
     * The stock app details screen of this package, where its permissions are listed.
     */
    @Override
    public Intent buildPermissionSettingIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI joins the scheme and the package name, so a package a.b becomes
        // package:a.b.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK, so the intent can be started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags replaced any earlier flags, so NEW_TASK is the only flag here, and
        // ManufacturerTest compares the flags exactly.
        return intent;
    }
}
