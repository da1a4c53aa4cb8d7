package com.ixterio.permissionx;

import android.content.Context;

import com.zenlanix.suicloud.R;

import f3.c_2;
import f3.d_2;

import g3.k_2;

import java.util.List;

import l2.h_2;

import q3.e_2;
import q3.f_2;

import r3.i_2;

final class RequestPermissionCallback extends i_2 implements e_2 {
    final f_2 callback;
    final Context context;

    public RequestPermissionCallback(f_2 callback, Context context) {
        super(2);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object invoke(Object allowed, Object blocked) {
        invoke((List<Permission>) allowed, (List<Permission>) blocked);
        return k_2.a;
    }

    public final void invoke(List<Permission> allowedPermission, List<Permission> blockedPermissions) {
        h_2.u(allowedPermission, "allowedPermission");
        h_2.u(blockedPermissions, "blockedPermissions");
        // The caller is notified before any dialog. Success is true only when nothing was blocked.
        callback.D(blockedPermissions.isEmpty(), allowedPermission, blockedPermissions);
        // First blocked required permission that carries a rationale
        Permission rationalePermission = null;
        // Only the first blocked permission that is required and has a rationale gets a dialog.
        // Other blocked permissions are reported without explanation.
        for (Permission permission : blockedPermissions) {
            String rationale = permission.getRationale();
            if (permission.isRequired() && rationale != null && !z3.f_2.k1(rationale)) {
                rationalePermission = permission;
                break;
            }
        }
        if (rationalePermission != null) {
            Context dialogContext = context;
            c_2 builder = new c_2(dialogContext);
            builder.b = R.style.PermissionDialog;
            builder.e = "\u6743\u9650\u7533\u8bf7";
            builder.f = rationalePermission.getRationale();
            // The negative action is a no-op.
            builder.d = () -> {
            };
            builder.g = "\u53d6\u6d88";
            // The positive action opens the maker-specific permission settings through the same
            // context.
            builder.c = () -> ContextExtKt.navigateToAppPermissionSetting(dialogContext);
            builder.h = "\u53bb\u8bbe\u7f6e";
            (builder.b != 0 ? new d_2(builder, builder.b) : new d_2(builder)).show();
        }
    }
}
