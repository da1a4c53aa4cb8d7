package com.ixterio.permissionx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;


import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class ManufacturerKt {
    /**
     * True when at least one activity resolves the intent. From API 33 MATCH_DEFAULT_ONLY goes
     * through ResolveInfoFlags.of; below that it is passed as an int.
     */
    static final boolean isAvailable(Intent intent, Context context) {
        Collection queryIntentActivities;
        PackageManager packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
        } else {
            queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }
        Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "context.packageManager\n \u2026)\n            }\n        }");
        return !queryIntentActivities.isEmpty();
    }
}
