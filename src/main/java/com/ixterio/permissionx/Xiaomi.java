/*
 * Builds an intent that names both an action and a component for a vendor permission editor of the
 * calling app. When ManufacturerKt.isAvailable rejects that intent, it returns Original's app
 * details intent instead.
 */
package com.ixterio.permissionx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class Xiaomi extends Manufacturer {
    public static final Xiaomi INSTANCE = new Xiaomi();

    private Xiaomi() {
        super(null);
    }

    /**
     * Targets the vendor permission manager for this package. If no activity on the device
     * resolves it, this falls back to Original.
     */
    @Override
    public Intent buildPermissionSettingIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // The component pins the target activity, and the action is still carried;
        // ManufacturerTest registers that action in the screen's filter.
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!ManufacturerKt.isAvailable(intent, context)) {
            return Original.INSTANCE.buildPermissionSettingIntent(context);
        }
        return intent;
    }
}
