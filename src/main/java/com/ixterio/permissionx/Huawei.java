/*
 * Manufacturer singleton whose settings intent names one fixed vendor permission activity, carries
 * the app's package name in the extra packageName and is flagged to start in a new task.
 */
package com.ixterio.permissionx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class Huawei extends Manufacturer {
    public static final Huawei INSTANCE = new Huawei();

    private Huawei() {
        super(null);
    }

    @Override
    public Intent buildPermissionSettingIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getApplicationInfo().packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        // When no activity resolves that component, Original's settings intent is returned instead
        // of this one.
        if (!ManufacturerKt.isAvailable(intent, context)) {
            return Original.INSTANCE.buildPermissionSettingIntent(context);
        }
        return intent;
    }
}
