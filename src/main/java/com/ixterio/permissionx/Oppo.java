/*
 * Manufacturer singleton whose settings intent tries four vendor permission activities in a fixed
 * order and keeps the first one that some installed activity resolves, with the app's package name
 * in the extra packageName.
 */
package com.ixterio.permissionx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class Oppo extends Manufacturer {
    public static final Oppo INSTANCE = new Oppo();

    private Oppo() {
        super(null);
    }

    @Override
    public Intent buildPermissionSettingIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
        // Each failed check swaps in the next component on the same Intent, so the extra set above
        // carries over to every candidate.
        if (!ManufacturerKt.isAvailable(intent, context)) {
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
            if (!ManufacturerKt.isAvailable(intent, context)) {
                intent.setComponent(new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionManagerActivity"));
                if (!ManufacturerKt.isAvailable(intent, context)) {
                    intent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.PermissionAppListActivity"));
                    if (!ManufacturerKt.isAvailable(intent, context)) {
                        // If none of the four resolves, Original's intent is returned in place of
                        // this one.
                        return Original.INSTANCE.buildPermissionSettingIntent(context);
                    }
                }
            }
        }
        return intent;
    }
}
