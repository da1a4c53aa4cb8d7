/*
 * Robolectric tests for the permission settings intents. They check that
 * navigateToAppPermissionSetting starts the app details screen and survives a start that throws.
 * Each vendor singleton must return the app details intent until its activity is registered in the
 * shadow package manager. After that, its intent must resolve to that activity and carry the
 * package name as its one extra.
 */
package com.ixterio.permissionx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerTest {
    /**
     * The shadow of this application records every activity started through it, and
     * getNextStartedActivity reads those records.
     */
    final Application app = RuntimeEnvironment.getApplication();

    void assertAppDetails(Intent intent) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.zenlanix.suicloud"), intent.getData());
        // The flags are compared as a whole, so any flag besides NEW_TASK fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    static IntentFilter filter(String action) {
        IntentFilter filter = new IntentFilter(action);
        // The vendor intent carries the default category, and a filter that lacks one of the
        // intent's categories does not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Test
    public void navigateOpensAppDetailsAndLogsAFailureToStart() {
        ContextExtKt.navigateToAppPermissionSetting(app);
        assertAppDetails(shadowOf(app).getNextStartedActivity());
        // The wrapper throws on every start and nothing here catches it, so the test passes only
        // if the call handles the failure itself.
        ContextExtKt.navigateToAppPermissionSetting(new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                throw new ActivityNotFoundException("no settings screen");
            }
        });
    }

    @Test
    public void makersFallBackToOriginalUntilTheirScreenResolves() {
        // makers and screens are parallel arrays: index i pairs a singleton with the activity its
        // intent should reach.
        Manufacturer[] makers = {Huawei.INSTANCE, Meizu.INSTANCE, Oppo.INSTANCE, Vivo.INSTANCE, Xiaomi.INSTANCE};
        ComponentName[] screens = {
            new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"),
            new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.PermissionAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"),
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"),
        };
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Nothing is registered yet, so every maker falls back to the app details intent.
        for (Manufacturer maker : makers) {
            assertAppDetails(maker.buildPermissionSettingIntent(app));
        }
        for (ComponentName screen : screens) {
            packageManager.addActivityIfNotPresent(screen);
        }
        // Meizu's and Xiaomi's intents name an action, which their screens declare.
        packageManager.addIntentFilterForActivity(screens[1], filter("com.meizu.safe.security.SHOW_APPSEC"));
        packageManager.addIntentFilterForActivity(screens[4], filter("miui.intent.action.APP_PERM_EDITOR"));
        for (int i = 0; i < makers.length; i++) {
            Intent intent = makers[i].buildPermissionSettingIntent(app);
            // resolveActivity returns null when nothing matches, which fails here as a
            // NullPointerException rather than as an assertion.
            assertEquals(screens[i].getClassName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            // Each intent holds exactly one extra, so the first value is the package name whatever
            // its key.
            assertEquals("com.zenlanix.suicloud", intent.getExtras().keySet().stream().map(intent::getStringExtra).findFirst().get());
        }
    }
}
