package com.ixterio.permissionx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;


import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class ManufacturerKt {
    /**
     * True when at least one activity resolves the intent. From API 33 the flags go through
     * ResolveInfoFlags.of(65536); below that they are the int 65536 (MATCH_DEFAULT_ONLY).
     */
    static final boolean isAvailable(Intent intent, Context context) {
        Collection queryIntentActivities;
        PackageManager packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= 33) {
            queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(65536));
        } else {
            queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
        }
        Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "context.packageManager\n \u2026)\n            }\n        }");
        return !queryIntentActivities.isEmpty();
    }
}
