/*
 * Builds an implicit intent for a vendor permission screen of the calling app, matched by action
 * and the default category. When ManufacturerKt.isAvailable rejects that intent, it returns
 * Original's app details intent instead.
 */
package com.ixterio.permissionx;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class Meizu extends Manufacturer {
    public static final Meizu INSTANCE = new Meizu();

    private Meizu() {
        super(null);
    }

    /**
     * Targets the vendor permission manager for this package. If no activity on the device
     * resolves it, this falls back to Original.
     */
    @Override
    public Intent buildPermissionSettingIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        // The target activity's intent filter must also list the default category, or this intent
        // does not resolve to it.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!ManufacturerKt.isAvailable(intent, context)) {
            return Original.INSTANCE.buildPermissionSettingIntent(context);
        }
        return intent;
    }
}
