/*
 * Builds an explicit intent for a vendor permission detail activity of the calling app. When
 * ManufacturerKt.isAvailable rejects that intent, it returns Original's app details intent
 * instead.
 */
package com.ixterio.permissionx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class Vivo extends Manufacturer {
    public static final Vivo INSTANCE = new Vivo();

    private Vivo() {
        super(null);
    }

    /**
     * Targets the vendor permission manager for this package. If no activity on the device
     * resolves it, this falls back to Original.
     */
    @Override
    public Intent buildPermissionSettingIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent();
        // Extra keys are case-sensitive, so this lowercase packagename key is distinct from the
        // packageName key another vendor class uses.
        intent.putExtra("packagename", context.getPackageName());
        // The component pins the one activity that can receive the intent, and no action is set.
        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!ManufacturerKt.isAvailable(intent, context)) {
            return Original.INSTANCE.buildPermissionSettingIntent(context);
        }
        return intent;
    }
}
