package com.ixterio.permissionx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.m_2;

import java.util.Collection;

import l2.h_2;

public final class ManufacturerKt {
    /**
     * True when at least one activity resolves the intent. From API 33 the flags go through
     * m_2.a(); below that they are the int 65536 (MATCH_DEFAULT_ONLY).
     */
    static final boolean isAvailable(Intent intent, Context context) {
        Collection queryIntentActivities;
        PackageManager packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= 33) {
            queryIntentActivities = packageManager.queryIntentActivities(intent, m_2.a());
        } else {
            queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
        }
        h_2.t(queryIntentActivities, "context.packageManager\n \u2026)\n            }\n        }");
        return !queryIntentActivities.isEmpty();
    }
}
