/*
 * Robolectric tests of the runtime permission flow that requestPermissions starts from a set-up
 * SplashActivity. The request opens SuiPermissionActivity with the permissions in an extra. That
 * screen shows tips for one permission, asks the system for it alone, then moves on once answered.
 * The callback gets three values: whether all were allowed, the allowed permissions and the
 * blocked ones. Other tests cover the ask order, checkPermissions, the parcel form of Permission,
 * and the dialog RequestPermissionCallback shows for a refused required permission.
 */
package com.ixterio.permissionx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanix.suicloud.R;
import com.zenlanix.suicloud.splash.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    static final String CAMERA = "android.permission.CAMERA";
    static final String READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    static final String WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    static final String READ_CALENDAR = "android.permission.READ_CALENDAR";
    static final String WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";

    /** What the callback was handed: success, then the names allowed and blocked. */
    final List<Object> result = new ArrayList<>();
    /**
     * Appends one triple per call, so a test that requests twice expects six entries; JUnit makes
     * a new instance per test, so result starts empty.
     */
    final Function3<Boolean, List<Permission>, List<Permission>, Unit> callback = (ok, allowed, blocked) -> {
        result.add(ok);
        result.add(names(allowed));
        result.add(names(blocked));
        return Unit.INSTANCE;
    };
    /**
     * setup() takes the activity through create, start and resume, so it can start other
     * activities and its shadow records those starts.
     */
    final Activity host = Robolectric.buildActivity(SplashActivity.class).setup().get();

    static List<String> names(List<Permission> permissions) {
        List<String> names = new ArrayList<>();
        permissions.forEach(permission -> names.add(permission.getPermission()));
        return names;
    }

    /** Starts the screen that the request opened, from its intent parcelled as on a device. */
    static SuiPermissionActivity openRequestScreen(Activity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back makes the screen unparcel its Permission list
        // as on a device, instead of sharing the test's objects.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        SuiPermissionActivity screen = Robolectric.buildActivity(SuiPermissionActivity.class, intent).setup().get();
        // Advances the main looper's clock by 300 ms, so tasks the screen posted with up to that
        // delay have run before the caller checks its views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return screen;
    }

    /** Answers the system's request for the one permission expected, as the system does. */
    static void answer(SuiPermissionActivity screen, String expected, boolean granted) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Clearing the record lets the next answer find the following request rather than this one
        // again.
        shadowOf(screen).clearNextStartedActivities();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Exactly one name is expected, since the screen asks for a single permission at a time.
        assertEquals(List.of(expected), List.of(names));
        // The reply has one result per requested name: 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {granted ? 0 : -1}));
        // Idling runs the screen's handling of the result, which shows the next tips or reports to
        // the callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the tips panel is visible, has an icon, and shows title and description texts
     * equal to the given string resources.
     */
    static void assertTipsShown(SuiPermissionActivity screen, int title, int desc) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.permission_root).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.permission_tips).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.permission_icon)).getDrawable());
        assertEquals(screen.getString(title), ((TextView) screen.findViewById(R.id.permission_title)).getText().toString());
        assertEquals(screen.getString(desc), ((TextView) screen.findViewById(R.id.permission_desc)).getText().toString());
    }

    @Test
    public void requestAsksOneAtATimeWithTipsThenReports() {
        ContextExtKt.requestPermissions(host, new Permission[] {new Permission(CAMERA), new Permission(READ_STORAGE)}, callback);
        SuiPermissionActivity screen = openRequestScreen(host);
        assertTipsShown(screen, R.string.permission_camera_title, R.string.permission_camera_desc);
        answer(screen, CAMERA, true);
        assertTipsShown(screen, R.string.permission_storage_title, R.string.permission_storage_desc);
        // Nothing is reported between answers; the callback runs once, after the last permission.
        assertEquals(List.of(), result);
        answer(screen, READ_STORAGE, false);
        // One refusal makes the first value false, and the allowed and blocked lists keep the ask
        // order.
        assertEquals(List.of(false, List.of(CAMERA), List.of(READ_STORAGE)), result);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultReachesTheCallerWhenTheScreenIsRecreatedMidRequest() {
        ContextExtKt.requestPermissions(host, new Permission[] {new Permission(CAMERA)}, callback);
        // Here the screen gets the recorded intent directly, without a parcel round trip.
        ActivityController<SuiPermissionActivity> controller =
                Robolectric.buildActivity(SuiPermissionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // recreate destroys this instance and builds a new one; the answer goes to the new
        // instance, and the callback still receives the result.
        controller.recreate();
        answer(controller.get(), CAMERA, true);
        assertEquals(List.of(true, List.of(CAMERA), List.of()), result);
    }

    @Test
    public void grantedOrEmptyRequestsAnswerAtOnce() {
        // Granting on the shadow application makes the permission check pass without a system
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        ContextExtKt.requestPermissions(host, new Permission[] {new Permission(CAMERA)}, callback);
        ContextExtKt.requestPermissions(host, new Permission[0], callback);
        // Both calls report at once: the granted request as true with CAMERA allowed, and the
        // empty one as true with both lists empty.
        assertEquals(List.of(true, List.of(CAMERA), List.of(), true, List.of(), List.of()), result);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Requests the given names and returns the order of the Permission list that the request
     * screen received under extra_permissions.
     */
    List<String> askedOrder(String... names) {
        Permission[] permissions = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            permissions[i] = new Permission(names[i]);
        }
        ContextExtKt.requestPermissions(host, permissions, callback);
        return names(shadowOf(host).getNextStartedActivity().getParcelableArrayListExtra("extra_permissions"));
    }

    @Test
    public void writeIsAskedRightBeforeItsRead() {
        // In the first case WRITE_STORAGE moves from third to just before READ_STORAGE at the
        // front. WRITE_CALENDAR moves from last to just before READ_CALENDAR, and CAMERA keeps its
        // place between the pairs.
        assertEquals(List.of(WRITE_STORAGE, READ_STORAGE, CAMERA, WRITE_CALENDAR, READ_CALENDAR),
                askedOrder(READ_STORAGE, CAMERA, WRITE_STORAGE, READ_CALENDAR, WRITE_CALENDAR));
        // A WRITE already before its READ, or without one, stays where it is.
        assertEquals(List.of(WRITE_CALENDAR, CAMERA, READ_CALENDAR, WRITE_STORAGE),
                askedOrder(WRITE_CALENDAR, CAMERA, READ_CALENDAR, WRITE_STORAGE));
    }

    @Test
    public void checkPermissionsNeedsEveryOneGranted() {
        // With no names the check passes, since no name is ungranted.
        assertTrue(ContextExtKt.checkPermissions(host));
        assertFalse(ContextExtKt.checkPermissions(host, CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(ContextExtKt.checkPermissions(host, CAMERA));
        assertFalse(ContextExtKt.checkPermissions(host, CAMERA, READ_STORAGE));
    }

    @Test
    public void permissionWithTipsSurvivesAParcel() {
        PermissionScreenTips tips = PermissionScreenTips.Companion.getCameraTips(host);
        // This constructor also takes the required flag, a rationale and screen tips, all of which
        // must come back from the parcel.
        Permission permission = new Permission(CAMERA, true, "why", tips);
        Parcel parcel = Parcel.obtain();
        permission.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Permission copy = Permission.CREATOR.createFromParcel(parcel);
        assertEquals(List.of(CAMERA, true, "why"), List.of(copy.getPermission(), copy.isRequired(), copy.getRationale()));
        // The icon comes back as a new bitmap, so sameAs compares it by pixels rather than by
        // reference.
        assertTrue(tips.getIcon().sameAs(copy.getScreenTips().getIcon()));
        assertEquals(host.getString(R.string.permission_camera_title), copy.getScreenTips().getTitle());
        assertEquals(host.getString(R.string.permission_camera_desc), copy.getScreenTips().getDesc());
        // Nothing left unread means createFromParcel consumed exactly what writeToParcel wrote, so
        // a following value in the same parcel would start at the right place.
        assertEquals(0, parcel.dataAvail());
    }

    @Test
    public void refusedRequiredPermissionIsExplainedThenSettingsOpen() {
        Permission camera = new Permission(CAMERA, true, "拍照需要相机");
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            ContextExtKt.requestPermissions(host, new Permission[] {camera}, callback);
            answer(openRequestScreen(host), CAMERA, false);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ShadowAlertDialog shadow = shadowOf(dialog);
            // The message is the rationale given to the Permission above.
            assertEquals(List.of("权限申请", "拍照需要相机", "取消", "去设置"), List.of(shadow.getTitle().toString(), shadow.getMessage().toString(),
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
            dialog.getButton(button).performClick();
            // Idling lets the button's action and the dialog's dismissal finish before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // 取消 starts nothing; 去设置 starts the app's details settings.
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS : null,
                    started == null ? null : started.getAction());
        }
        // Both iterations report the same result, so the callback's outcome does not depend on
        // which button was pressed.
        assertEquals(List.of(false, List.of(), List.of(CAMERA), false, List.of(), List.of(CAMERA)), result);
    }

    @Test
    public void onlyTheFirstRequiredPermissionWithARationaleGetsADialog() {
        // The callback is driven directly with allowed and blocked lists, skipping the request
        // screen.
        RequestPermissionCallback requestCallback = new RequestPermissionCallback(callback, host);
        // A rationale of only whitespace, or a rationale on a permission that is not required,
        // shows no dialog.
        requestCallback.invoke(List.of(), List.of(new Permission(CAMERA, false, "not required"), new Permission(READ_STORAGE, true, "  ")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The required permission with a null rationale is skipped; the dialog uses the first
        // non-blank rationale and ignores the later one.
        requestCallback.invoke(List.of(), List.of(new Permission(CAMERA, true, null), new Permission(READ_STORAGE, true, "first"),
                new Permission(WRITE_STORAGE, true, "second")));
        assertEquals("first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Every blocked permission is reported, required or not, whether or not a dialog was
        // shown.
        assertEquals(List.of(false, List.of(), List.of(CAMERA, READ_STORAGE), false, List.of(), List.of(CAMERA, READ_STORAGE, WRITE_STORAGE)), result);
    }
}
