/*
 * Adapts the two-list result of SuiPermissionActivity into the caller's three-argument callback,
 * then, if a blocked permission is required and has a rationale, shows a dialog whose positive
 * button opens the app's permission settings. SuiPermission creates one per request and hands it
 * to SuiPermissionActivity.Companion.navigateTo.
 */
package com.ixterio.permissionx;

import android.content.Context;

import com.zenlanix.suicloud.R;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class RequestPermissionCallback extends Lambda implements Function2 {
    final Function3 callback;
    final Context context;

    public RequestPermissionCallback(Function3 callback, Context context) {
        super(2);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object invoke(Object allowed, Object blocked) {
        // The untyped Function2 entry casts both arguments to permission lists and returns Unit.
        invoke((List<Permission>) allowed, (List<Permission>) blocked);
        return Unit.INSTANCE;
    }

    public final void invoke(List<Permission> allowedPermissions, List<Permission> blockedPermissions) {
        Intrinsics.checkNotNullParameter(allowedPermissions, "allowedPermissions");
        Intrinsics.checkNotNullParameter(blockedPermissions, "blockedPermissions");
        // The caller hears first; its flag is true only when nothing was blocked, e.g. allowed [A,
        // B] and blocked [] gives (true, [A, B], []).
        callback.invoke(blockedPermissions.isEmpty(), allowedPermissions, blockedPermissions);
        // First blocked required permission that carries a rationale
        Permission rationalePermission = null;
        for (Permission permission : blockedPermissions) {
            String rationale = permission.getRationale();
            // Optional or rationale-less blocked permissions never raise the dialog, and only the
            // first match's rationale is shown.
            if (permission.isRequired() && rationale != null && !StringsKt.isBlank(rationale)) {
                rationalePermission = permission;
                break;
            }
        }
        if (rationalePermission != null) {
            RationaleDialogBuilder builder = new RationaleDialogBuilder(context);
            builder.theme = R.style.PermissionDialog;
            builder.title = "\u6743\u9650\u7533\u8bf7";
            builder.message = rationalePermission.getRationale();
            // Cancelling just closes the dialog.
            builder.negativeAction = () -> {
            };
            builder.negativeText = "\u53d6\u6d88";
            // Uses the Context captured at construction to open the settings screen.
            builder.positiveAction = () -> ContextExtKt.navigateToAppPermissionSetting(context);
            builder.positiveText = "\u53bb\u8bbe\u7f6e";
            (builder.theme != 0 ? new RationaleDialog(builder, builder.theme) : new RationaleDialog(builder)).show();
        }
    }
}
