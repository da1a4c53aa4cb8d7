/*
 * Chooses, once when the class is initialized, which Manufacturer singleton builds the intent for
 * the app's permission settings, keyed on Build.MANUFACTURER. SuiPermission reaches the choice
 * through Companion.getCurrent and calls buildPermissionSettingIntent on it. Each subclass is a
 * singleton that passes null to the marker constructor.
 */
package com.ixterio.permissionx;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Manufacturer {
    public static final Companion Companion = new Companion(null);
    private static final Manufacturer current;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Manufacturer getCurrent() {
            return Manufacturer.current;
        }
    }

    static {
        Manufacturer manufacturer;
        String manufacturerName = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturerName, "MANUFACTURER");
        // Locale.ROOT keeps the lowercase mapping independent of the device language, so the case
        // labels below match on any locale.
        String lowerCase = manufacturerName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        switch (lowerCase) {
            case "huawei":
                manufacturer = Huawei.INSTANCE;
                break;
            case "meizu":
                manufacturer = Meizu.INSTANCE;
                break;
            // Two of the names share the same singleton.
            case "oneplus":
            case "oppo":
                manufacturer = Oppo.INSTANCE;
                break;
            case "vivo":
                manufacturer = Vivo.INSTANCE;
                break;
            case "xiaomi":
                manufacturer = Xiaomi.INSTANCE;
                break;
            // Any name not listed above falls to Original.
            default:
                manufacturer = Original.INSTANCE;
                break;
        }
        current = manufacturer;
    }

    /**
     * The marker is ignored; passing null just lets subclasses reach the private constructor.
     */
    public Manufacturer(DefaultConstructorMarker marker) {
        this();
    }

    public abstract Intent buildPermissionSettingIntent(Context context);

    private Manufacturer() {
    }
}
