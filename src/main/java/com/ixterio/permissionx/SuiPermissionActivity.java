/*
 * Asks for runtime permissions one at a time and hands the split result back to a callback.
 * Companion.navigateTo parks the callback in a static map under a fresh key and starts this
 * activity with that key and the permission list; onCreate builds the view, reads both extras,
 * then sorts already granted permissions into allowed and queues the rest. Each request() launches
 * the head of the queue and shows its screen tips, onPermissionResult files the answer and calls
 * request() again, and an empty queue leads to requestComplete, which finishes, invokes the
 * callback with the allowed and blocked lists and drops the map entry.
 */
package com.ixterio.permissionx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zenlanix.suicloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Opened through Companion.navigateTo, since the key extra and the map entry must exist together.
 */
public final class SuiPermissionActivity extends ComponentActivity {
    public static final Companion Companion = new Companion(null);
    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_REQUEST_KEY = "extra_request_key";
    private static final String TAG = "SUI_PERMISSION_FRAGMENT";
    /**
     * Callbacks cannot travel in the Intent, so they wait here under the request key. If the
     * activity is destroyed before requestComplete, other than to be recreated, onDestroy drops
     * the entry and the callback is never called.
     */
    private static final HashMap<String, Function2> callbackMap = new HashMap<>();
    /**
     * Numbers the request keys so two calls from the same context still get different map entries.
     */
    private static final AtomicInteger count = new AtomicInteger(0);

    /**
     * Permissions granted before or during this request, in the order they were settled.
     */
    private final List<Permission> allowedPermissions;

    /**
     * Permissions whose request came back denied.
     */
    private final List<Permission> blockedPermissions;

    /**
     * Registered in the constructor because the AndroidX result API needs registration before the
     * activity reaches STARTED; each result goes to onPermissionResult.
     */
    private final ActivityResultLauncher requestPermissionLauncher;
    private ImageView iconImage;

    private String key;
    private List<Permission> permissions;
    private FrameLayout rootLayout;
    /**
     * True when no queued permission carries screen tips; it keeps the root hidden and blocks the
     * delayed reveal.
     */
    private boolean noScreenTips;
    private LinearLayout tipsLayout;
    private TextView titleText;
    private TextView descText;

    /**
     * The head is the permission being asked now; it leaves the queue only when its result arrives
     * in onPermissionResult.
     */
    private final Queue<Permission> waitingPermissions;

    // Skips already granted permissions at the head of the queue, then launches the request
    private final void request() {
        // An empty queue means nothing is left to ask, so the result is delivered at once.
        if (!this.waitingPermissions.isEmpty()) {
            Permission permission = this.waitingPermissions.peek();
            Intrinsics.checkNotNull(permission);
            // Grants present since the queue was built are recorded as allowed and removed from
            // the head before anything is launched.
            while (ContextExtKt.checkPermissions(this, permission.getPermission())) {
                this.allowedPermissions.add(permission);
                if (this.waitingPermissions.poll() == null) {
                    break;
                }
                Permission next = this.waitingPermissions.peek();
                if (next == null) {
                    break;
                }
                permission = next;
            }
            showPermissionScreenTips(permission.getScreenTips());
            // The permission stays at the head while the system dialog is up, so
            // onPermissionResult polls exactly this one.
            this.requestPermissionLauncher.launch(permission.getPermission());
            return;
        }
        requestComplete();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void navigateTo(Context context, List<Permission> permissions, Function2 callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            Intrinsics.checkNotNullParameter(callback, "callback");
            // The key is the counter in braces followed by the context's toString, e.g. the first
            // call gives {0} plus that text.
            String key = "{" + SuiPermissionActivity.count.getAndIncrement() + "}" + context;
            Intent intent = new Intent(context, SuiPermissionActivity.class);
            intent.putExtra(SuiPermissionActivity.EXTRA_REQUEST_KEY, key);
            // The callback goes into the map before the activity starts, so it is there when
            // requestComplete looks the key up.
            SuiPermissionActivity.callbackMap.put(key, callback);
            // The list travels as a copied ArrayList and is read back by initData under the same
            // extra name.
            intent.putExtra(SuiPermissionActivity.EXTRA_PERMISSIONS, new ArrayList(permissions));
            context.startActivity(intent);
        }
    }

    public SuiPermissionActivity() {
        this.requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(isGranted));
        // All three collections start empty and are filled either by startRequest or from the
        // saved bundle.
        this.allowedPermissions = new ArrayList<>();
        this.blockedPermissions = new ArrayList<>();
        this.waitingPermissions = new LinkedList<>();
    }

    private final void initData() {
        // Without a key or a permission list the activity finishes, leaving key and permissions
        // unset.
        String requestKey = getIntent().getStringExtra(EXTRA_REQUEST_KEY);
        if (requestKey != null) {
            this.key = requestKey;
            ArrayList permissionList = getIntent().getParcelableArrayListExtra(EXTRA_PERMISSIONS);
            if (permissionList != null) {
                this.permissions = permissionList;
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private final void initView() {
        View rootView = findViewById(R.id.permission_root);
        Intrinsics.checkNotNullExpressionValue(rootView, "findViewById(R.id.permission_root)");
        this.rootLayout = (FrameLayout) rootView;
        View tipsView = findViewById(R.id.permission_tips);
        Intrinsics.checkNotNullExpressionValue(tipsView, "findViewById(R.id.permission_tips)");
        this.tipsLayout = (LinearLayout) tipsView;
        View iconView = findViewById(R.id.permission_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(R.id.permission_icon)");
        this.iconImage = (ImageView) iconView;
        View titleView = findViewById(R.id.permission_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(R.id.permission_title)");
        this.titleText = (TextView) titleView;
        View descView = findViewById(R.id.permission_desc);
        Intrinsics.checkNotNullExpressionValue(descView, "findViewById(R.id.permission_desc)");
        this.descText = (TextView) descView;
        // Typeface.create with a numeric weight exists only from API 28, so older versions keep
        // whatever typeface the views already have.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextView textView = this.titleText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleText");
                throw null;
            }
            textView.setTypeface(Typeface.create(Typeface.DEFAULT, 600, false));
            TextView textView2 = this.descText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("descText");
                throw null;
            }
            textView2.setTypeface(Typeface.create(Typeface.DEFAULT, 400, false));
        }
        LinearLayout linearLayout = this.tipsLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipsLayout");
            throw null;
        }
        // The tips panel starts hidden; showPermissionScreenTips shows it for a permission that
        // has tips.
        linearLayout.setVisibility(View.GONE);
        FrameLayout frameLayout = this.rootLayout;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootLayout");
            throw null;
        }
        // The root appears only after 300 ms, unless startRequest hid it. The post checks
        // isDestroyed and isFinishing because the activity may already be gone by then.
        frameLayout.postDelayed(() -> revealRootLayout(this), 300L);
    }

    private static final void revealRootLayout(SuiPermissionActivity suiPermissionActivity) {
        // Runs on the main thread 300 ms after initView; by then onCreate has set noScreenTips,
        // both when starting and when restoring.
        if (!suiPermissionActivity.isDestroyed() && !suiPermissionActivity.isFinishing() && !suiPermissionActivity.noScreenTips) {
            FrameLayout frameLayout = suiPermissionActivity.rootLayout;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootLayout");
                throw null;
            }
        }
    }

    private final void onPermissionResult(Boolean isGranted) {
        // The head of the queue is the permission that was just asked, so the answer belongs to
        // it.
        Permission permission = this.waitingPermissions.poll();
        if (permission != null) {
            Intrinsics.checkNotNullExpressionValue(isGranted, "isGranted");
            // A false answer from the RequestPermission contract files the permission as blocked,
            // and the next request follows either way.
            if (isGranted.booleanValue()) {
                this.allowedPermissions.add(permission);
            } else {
                this.blockedPermissions.add(permission);
            }
            request();
        } else {
            // With nothing queued the result simply ends the request.
            requestComplete();
        }
    }

    private final void requestComplete() {
        // The callback receives this activity's own lists, not copies, and the entry is removed
        // afterwards so each key is used once.
        finish();
        String key = this.key;
        if (key == null) {
            Intrinsics.throwUninitializedPropertyAccessException("key");
            throw null;
        }
        Function2 callback = callbackMap.get(key);
        if (callback != null) {
            callback.invoke(this.allowedPermissions, this.blockedPermissions);
        }
        callbackMap.remove(key);
    }

    private final void showPermissionScreenTips(PermissionScreenTips permissionScreenTips) {
        // Non-null tips fill the panel with the icon bitmap, title and description; null only
        // hides the panel, leaving the root as it is.
        if (permissionScreenTips != null) {
            LinearLayout linearLayout = this.tipsLayout;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tipsLayout");
                throw null;
            }
            linearLayout.setVisibility(View.VISIBLE);
            ImageView imageView = this.iconImage;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iconImage");
                throw null;
            }
            imageView.setImageBitmap(permissionScreenTips.getIcon());
            TextView textView = this.titleText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleText");
                throw null;
            }
            textView.setText(permissionScreenTips.getTitle());
            TextView textView2 = this.descText;
            if (textView2 != null) {
                textView2.setText(permissionScreenTips.getDesc());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("descText");
                throw null;
            }
        } else {
            LinearLayout linearLayout2 = this.tipsLayout;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tipsLayout");
                throw null;
            }
        }
    }

    private final void startRequest() {
        List<Permission> list = this.permissions;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissions");
            throw null;
        }
        // Splits the input, e.g. CAMERA granted and READ_EXTERNAL_STORAGE missing gives allowed
        // [CAMERA] and waiting [READ_EXTERNAL_STORAGE], keeping the input order in both.
        for (Permission permission : list) {
            if (ContextExtKt.checkPermissions(this, permission.getPermission())) {
                this.allowedPermissions.add(permission);
            } else {
                this.waitingPermissions.offer(permission);
            }
        }
        // Hide the screen when no waiting permission has tips to show
        this.noScreenTips = true;
        for (Permission permission : this.waitingPermissions) {
            if (permission.getScreenTips() != null) {
                noScreenTips = false;
                break;
            }
        }
        // With nothing queued noScreenTips stays true, the root is hidden and request goes
        // straight to requestComplete.
        if (noScreenTips) {
            FrameLayout frameLayout = this.rootLayout;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rootLayout");
                throw null;
            }
        }
        request();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sui_permission_screen);
        // Lets the window extend past the screen decorations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // initView must run before startRequest, which sets the root's visibility; it also posts
        // the delayed reveal.
        initView();
        initData();
        // A null bundle is a fresh start, so the permission list from the Intent is split and
        // asked.
        if (bundle == null) {
            startRequest();
            return;
        }
        // Recreated mid-request: the system still answers the permission in flight to this
        // activity, so the lists carry on from onSaveInstanceState and nothing is asked again.
        this.allowedPermissions.addAll(bundle.getParcelableArrayList("allowed_permissions"));
        this.blockedPermissions.addAll(bundle.getParcelableArrayList("blocked_permissions"));
        this.waitingPermissions.addAll(bundle.getParcelableArrayList("waiting_permissions"));
        // Restored before the 300 ms reveal reads it, so the reveal decides as it did in the first
        // run.
        this.noScreenTips = bundle.getBoolean("no_screen_tips");
        Permission peek = this.waitingPermissions.peek();
        // The head of the restored queue is the permission whose answer is still pending, so its
        // tips are shown again.
        showPermissionScreenTips(peek != null ? peek.getScreenTips() : null);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // ArrayList copies because a Bundle stores parcelable lists as ArrayList; onCreate reads
        // them back under the same keys.
        bundle.putParcelableArrayList("allowed_permissions", new ArrayList<>(this.allowedPermissions));
        bundle.putParcelableArrayList("blocked_permissions", new ArrayList<>(this.blockedPermissions));
        bundle.putParcelableArrayList("waiting_permissions", new ArrayList<>(this.waitingPermissions));
        bundle.putBoolean("no_screen_tips", this.noScreenTips);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String key = this.key;
        // Drops a callback that was never invoked, such as when the activity is destroyed
        // mid-request. A recreated activity reads the same key and still needs it.
        if (key != null && !isChangingConfigurations()) {
            callbackMap.remove(key);
        }
    }
}
