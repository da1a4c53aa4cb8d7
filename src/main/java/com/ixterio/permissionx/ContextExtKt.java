/*
 * Gives a Context three permission helpers, each null-checking its arguments and passing straight
 * to the SuiPermission singleton: a request answered through a three-argument callback, a check
 * that all named permissions are granted, and opening the app's permission settings.
 */
package com.ixterio.permissionx;

import android.content.Context;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function3;

public final class ContextExtKt {
    public static final void requestPermissions(Context context, Permission[] permissions, Function3 callback) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Arrays.copyOf passes a fresh array, yet its Permission elements are the caller's own
        // objects, which SuiPermission may give default screen tips.
        SuiPermission.INSTANCE.requestPermissions(context, Arrays.copyOf(permissions, permissions.length), callback);
    }

    public static final boolean checkPermissions(Context context, String... permissions) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        return SuiPermission.INSTANCE.checkPermissions(context, permissions);
    }

    public static final void navigateToAppPermissionSetting(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SuiPermission.INSTANCE.navigateToAppPermissionSetting(context);
    }
}
