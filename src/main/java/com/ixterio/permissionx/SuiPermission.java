/*
 * Runs a permission request end to end: requestPermissions answers at once when every permission
 * is already granted, and otherwise fills default screen tips, reorders the list and starts
 * SuiPermissionActivity with a RequestPermissionCallback that reports back. checkPermissions tests
 * grants one name at a time, and navigateToAppPermissionSetting opens the settings intent of the
 * current Manufacturer.
 */
package com.ixterio.permissionx;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function3;

import androidx.core.content.ContextCompat;

public final class SuiPermission {
    public static final SuiPermission INSTANCE = new SuiPermission();
    private static final String TAG = "SUI_PERMISSION";

    private SuiPermission() {
    }

    public final void requestPermissions(Context context, Permission[] permissions, Function3 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(callback, "callback");
        List<String> permissionNames = new ArrayList<>(permissions.length);
        for (Permission permission : permissions) {
            permissionNames.add(permission.getPermission());
        }
        String[] names = permissionNames.toArray(new String[0]);
        // When all are already granted no activity starts: the callback gets true, the whole list
        // as allowed and an empty blocked list.
        if (checkPermissions(context, names)) {
            callback.invoke(Boolean.TRUE, ArraysKt.toList(permissions), EmptyList.INSTANCE);
            return;
        }
        // Fill in default screen tips for camera and storage permissions
        for (Permission permission : permissions) {
            // Tips the caller set are kept; only a missing one is filled, and only for the camera
            // and the three storage permission names.
            if (permission.getScreenTips() == null) {
                if (Intrinsics.areEqual(permission.getPermission(), "android.permission.CAMERA")) {
                    permission.setScreenTips(PermissionScreenTips.Companion.getCameraTips(context));
                } else if (Intrinsics.areEqual(permission.getPermission(), "android.permission.READ_EXTERNAL_STORAGE")
                        || Intrinsics.areEqual(permission.getPermission(), "android.permission.WRITE_EXTERNAL_STORAGE")
                        || Intrinsics.areEqual(permission.getPermission(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    permission.setScreenTips(PermissionScreenTips.Companion.getStorageTips(context));
                }
            }
        }
        // The activity gets the reordered copy, while the callback wrapper keeps the caller's
        // callback and context for the result and any rationale dialog.
        SuiPermissionActivity.Companion.navigateTo(context, resort(ArraysKt.toList(permissions)),
                new RequestPermissionCallback(callback, context));
    }

    // Moves WRITE_EXTERNAL_STORAGE and WRITE_CALENDAR right before their READ counterparts
    private final List<Permission> resort(List<Permission> sourcePermissionList) {
        boolean moveStorage;
        boolean moveCalendar;
        // Works on a new list, so the caller's order is untouched; only the first occurrence of
        // each name is found.
        ArrayList permissions = new ArrayList<>(sourcePermissionList);
        Iterator it = permissions.iterator();
        int readStorageIndex = 0;
        while (true) {
            if (it.hasNext()) {
                if (Intrinsics.areEqual(((Permission) it.next()).getPermission(), "android.permission.READ_EXTERNAL_STORAGE")) {
                    break;
                }
                readStorageIndex++;
            } else {
                readStorageIndex = -1;
                break;
            }
        }
        Iterator it2 = permissions.iterator();
        int writeStorageIndex = 0;
        while (true) {
            if (it2.hasNext()) {
                if (Intrinsics.areEqual(((Permission) it2.next()).getPermission(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    break;
                }
                writeStorageIndex++;
            } else {
                writeStorageIndex = -1;
                break;
            }
        }
        // A move happens only when both names are present and READ comes first; an absent WRITE
        // gives -1, which READ's index always equals or exceeds, so nothing moves.
        if (readStorageIndex < 0 || readStorageIndex >= writeStorageIndex) {
            moveStorage = false;
        } else {
            moveStorage = true;
        }
        if (moveStorage) {
            // Removing WRITE from the higher index leaves READ's index unchanged, so inserting
            // there puts WRITE right before it: [READ_EXTERNAL_STORAGE, CAMERA,
            // WRITE_EXTERNAL_STORAGE] has read 0 and write 2 and becomes [WRITE_EXTERNAL_STORAGE,
            // READ_EXTERNAL_STORAGE, CAMERA].
            permissions.add(readStorageIndex, permissions.remove(writeStorageIndex));
        }
        // The calendar search runs on the list as already changed by the storage move.
        Iterator it3 = permissions.iterator();
        int readCalendarIndex = 0;
        while (true) {
            if (it3.hasNext()) {
                if (Intrinsics.areEqual(((Permission) it3.next()).getPermission(), "android.permission.READ_CALENDAR")) {
                    break;
                }
                readCalendarIndex++;
            } else {
                readCalendarIndex = -1;
                break;
            }
        }
        Iterator it4 = permissions.iterator();
        int writeCalendarIndex = 0;
        while (true) {
            if (it4.hasNext()) {
                if (Intrinsics.areEqual(((Permission) it4.next()).getPermission(), "android.permission.WRITE_CALENDAR")) {
                    break;
                }
                writeCalendarIndex++;
            } else {
                writeCalendarIndex = -1;
                break;
            }
        }
        if (readCalendarIndex < 0 || readCalendarIndex >= writeCalendarIndex) {
            moveCalendar = false;
        } else {
            moveCalendar = true;
        }
        if (moveCalendar) {
            // Same move for the calendar pair, e.g. [READ_CALENDAR, WRITE_CALENDAR] becomes
            // [WRITE_CALENDAR, READ_CALENDAR].
            permissions.add(readCalendarIndex, permissions.remove(writeCalendarIndex));
        }
        return permissions;
    }

    /**
     * An empty input returns true. Any result from ContextCompat.checkSelfPermission other than
     * PERMISSION_GRANTED counts as not granted, and the first such result stops the loop.
     */
    public final boolean checkPermissions(Context context, String... permissions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void navigateToAppPermissionSetting(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // The intent comes from the Manufacturer picked at class initialization; starting it
            // from this context can throw, for instance when no activity handles it.
            context.startActivity(Manufacturer.Companion.getCurrent().buildPermissionSettingIntent(context));
        } catch (Exception e) {
            // Any failure is logged under the tag and swallowed, so the caller gets no signal that
            // the screen did not open.
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
