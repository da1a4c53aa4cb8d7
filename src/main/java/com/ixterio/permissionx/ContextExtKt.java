package com.ixterio.permissionx;

import android.content.Context;

import java.util.Arrays;

import l2.h_2;

import q3.f_2;

public final class ContextExtKt {
    public static final void requestPermissions(Context context, Permission[] permissions, f_2 callback) {
        h_2.u(context, "<this>");
        h_2.u(permissions, "permissions");
        h_2.u(callback, "callback");
        // The array copy is shallow. The Permission objects are shared, and requestPermissions may
        // set screen tips on them.
        SuiPermission.INSTANCE.requestPermissions(context, Arrays.copyOf(permissions, permissions.length), callback);
    }

    /**
     * Returns true only when every named permission is granted. An empty list returns true.
     */
    public static final boolean checkPermissions(Context context, String... permissions) {
        h_2.u(context, "<this>");
        h_2.u(permissions, "permissions");
        return SuiPermission.INSTANCE.checkPermissions(context, Arrays.copyOf(permissions, permissions.length));
    }

    public static final void navigateToAppPermissionSetting(Context context) {
        h_2.u(context, "<this>");
        SuiPermission.INSTANCE.navigateToAppPermissionSetting(context);
    }
}
