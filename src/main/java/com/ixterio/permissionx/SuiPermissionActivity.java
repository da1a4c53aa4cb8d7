package com.ixterio.permissionx;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.l_2;
import androidx.activity.result.d_2;
import androidx.compose.ui.platform.n2_2;

import com.zenlanix.suicloud.R;

import g3.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import l2.h_2;

import q3.e_2;

public final class SuiPermissionActivity extends l_2 {
    public static final Companion Companion = new Companion(null);
    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_REQUEST_KEY = "extra_request_key";
    private static final String TAG = "SUI_PERMISSION_FRAGMENT";
    /**
     * Callbacks cannot travel in the Intent, so they wait here under the request key. If the
     * activity is destroyed before requestComplete (including recreation), onDestroy drops the
     * entry and the callback is never called.
     */
    private static final HashMap<String, e_2> callbackMap = new HashMap<>();
    /**
     * Keeps keys unique within the process, even for repeated requests from the same context.
     */
    private static final AtomicInteger count = new AtomicInteger(0);

    private final List<Permission> allowedPermissions;

    private final List<Permission> blockedPermissions;

    private final d_2 requestPermissionLauncher;
    private ImageView iconImage;

    private String key;
    private List<Permission> permissions;
    private FrameLayout rootLayout;
    private LinearLayout tipsLayout;
    private TextView titleText;
    private TextView descText;

    private final Queue<Permission> waitingPermissions;

    // Skips already granted permissions at the head of the queue, then launches the request
    private final void request() {
        if (!this.waitingPermissions.isEmpty()) {
            Permission peek = this.waitingPermissions.peek();
            h_2.r(peek);
            Permission permission = peek;
            while (ContextExtKt.checkPermissions(this, permission.getPermission())) {
                this.allowedPermissions.add(permission);
                // Removes the granted head. If the queue empties, the last granted permission is
                // still launched. Its result then finds the queue empty, and onPermissionResult
                // completes the request.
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
            // Only one permission is requested at a time. onPermissionResult drives the next one.
            this.requestPermissionLauncher.a(permission.getPermission());
            return;
        }
        // An empty queue means every permission was already granted or answered.
        requestComplete();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(r3.e_2 marker) {
            this();
        }

        public final void navigateTo(Context context, List<Permission> permission, e_2 callback) {
            h_2.u(context, "context");
            h_2.u(permission, "permission");
            h_2.u(callback, "callback");
            // Example: the third call from a context whose toString is "X" produces the key
            // "{2}X".
            String str = "{" + SuiPermissionActivity.count.getAndIncrement() + "}" + context;
            Intent intent = new Intent(context, SuiPermissionActivity.class);
            intent.putExtra(SuiPermissionActivity.EXTRA_REQUEST_KEY, str);
            SuiPermissionActivity.callbackMap.put(str, callback);
            // initData reads this back with getParcelableArrayListExtra under the same name.
            intent.putExtra(SuiPermissionActivity.EXTRA_PERMISSIONS, new ArrayList(permission));
            context.startActivity(intent);
        }
    }

    public SuiPermissionActivity() {
        // registerForActivityResult must run before the activity is started, so it is called in
        // the constructor rather than onCreate.
        d_2 registerForActivityResult = registerForActivityResult(new c.d_2(0), isGiant -> onPermissionResult((Boolean) isGiant));
        h_2.t(registerForActivityResult, "registerForActivityResul\u2026questComplete()\n        }");
        this.requestPermissionLauncher = registerForActivityResult;
        this.allowedPermissions = new ArrayList<>();
        this.blockedPermissions = new ArrayList<>();
        this.waitingPermissions = new LinkedList<>();
    }

    /**
     * Finishes when either the request key or the permission list is missing from the intent.
     */
    private final void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_REQUEST_KEY);
        k_2 result = null;
        if (stringExtra != null) {
            this.key = stringExtra;
            ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra(EXTRA_PERMISSIONS);
            k_2 unit = k_2.a;
            if (parcelableArrayListExtra != null) {
                this.permissions = parcelableArrayListExtra;
                result = unit;
            }
            if (result == null) {
                finish();
            }
            result = unit;
        }
        if (result == null) {
            finish();
        }
    }

    private final void initView() {
        View findViewById = findViewById(R.id.permission_root);
        h_2.t(findViewById, "findViewById(R.id.permission_root)");
        this.rootLayout = (FrameLayout) findViewById;
        View findViewById2 = findViewById(R.id.permission_tips);
        h_2.t(findViewById2, "findViewById(R.id.permission_tips)");
        this.tipsLayout = (LinearLayout) findViewById2;
        View findViewById3 = findViewById(R.id.permission_icon);
        h_2.t(findViewById3, "findViewById(R.id.permission_icon)");
        this.iconImage = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.permission_title);
        h_2.t(findViewById4, "findViewById(R.id.permission_title)");
        this.titleText = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.permission_desc);
        h_2.t(findViewById5, "findViewById(R.id.permission_desc)");
        this.descText = (TextView) findViewById5;
        // The typefaces are set only on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            TextView textView = this.titleText;
            if (textView == null) {
                h_2.M0("titleText");
                throw null;
            }
            textView.setTypeface(n2_2.c());
            TextView textView2 = this.descText;
            if (textView2 == null) {
                h_2.M0("descText");
                throw null;
            }
            textView2.setTypeface(n2_2.u());
        }
        LinearLayout linearLayout = this.tipsLayout;
        if (linearLayout == null) {
            h_2.M0("tipsLayout");
            throw null;
        }
        // The tips stay hidden until a permission with screen tips is requested.
        linearLayout.setVisibility(8);
        FrameLayout frameLayout = this.rootLayout;
        if (frameLayout == null) {
            h_2.M0("rootLayout");
            throw null;
        }
        // The root appears only after 300 ms. The post checks isDestroyed and isFinishing because
        // the activity may already be gone by then.
        frameLayout.postDelayed(() -> revealRootLayout(this), 300L);
    }

    private static final void revealRootLayout(SuiPermissionActivity suiPermissionActivity) {
        if (!suiPermissionActivity.isDestroyed() && !suiPermissionActivity.isFinishing()) {
            FrameLayout frameLayout = suiPermissionActivity.rootLayout;
            if (frameLayout != null) {
                frameLayout.setVisibility(0);
            } else {
                h_2.M0("rootLayout");
                throw null;
            }
        }
    }

    /**
     * A result always belongs to the current queue head, which is polled here. If the queue is
     * already empty, the request is completed.
     */
    private final void onPermissionResult(Boolean isGiant) {
        k_2 result;
        Permission poll = this.waitingPermissions.poll();
        if (poll != null) {
            h_2.t(isGiant, "isGiant");
            if (isGiant.booleanValue()) {
                this.allowedPermissions.add(poll);
            } else {
                this.blockedPermissions.add(poll);
            }
            request();
            result = k_2.a;
        } else {
            result = null;
        }
        if (result == null) {
            requestComplete();
        }
    }

    /**
     * finish() does not stop this method, so the callback still runs synchronously. It receives
     * this activity's own allowed and blocked lists.
     */
    private final void requestComplete() {
        finish();
        HashMap<String, e_2> hashMap = callbackMap;
        String str = this.key;
        if (str == null) {
            h_2.M0("key");
            throw null;
        }
        e_2 callback = hashMap.get(str);
        if (callback != null) {
            callback.invoke(this.allowedPermissions, this.blockedPermissions);
        }
        String str2 = this.key;
        if (str2 != null) {
            // Removing after the invoke means a later onDestroy finds no entry left.
            hashMap.remove(str2);
        } else {
            h_2.M0("key");
            throw null;
        }
    }

    private final void showPermissionScreenTips(PermissionScreenTips permissionScreenTips) {
        k_2 result;
        if (permissionScreenTips != null) {
            LinearLayout linearLayout = this.tipsLayout;
            if (linearLayout == null) {
                h_2.M0("tipsLayout");
                throw null;
            }
            linearLayout.setVisibility(0);
            ImageView imageView = this.iconImage;
            if (imageView == null) {
                h_2.M0("iconImage");
                throw null;
            }
            imageView.setImageBitmap(permissionScreenTips.getIcon());
            TextView textView = this.titleText;
            if (textView == null) {
                h_2.M0("titleText");
                throw null;
            }
            textView.setText(permissionScreenTips.getTitle());
            TextView textView2 = this.descText;
            if (textView2 != null) {
                textView2.setText(permissionScreenTips.getDesc());
                result = k_2.a;
            } else {
                h_2.M0("descText");
                throw null;
            }
        } else {
            result = null;
        }
        if (result == null) {
            LinearLayout linearLayout2 = this.tipsLayout;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(8);
            } else {
                h_2.M0("tipsLayout");
                throw null;
            }
        }
    }

    private final void startRequest() {
        List<Permission> list = this.permissions;
        if (list == null) {
            h_2.M0("permissions");
            throw null;
        }
        // Permissions already granted go straight to allowed and never reach the system dialog.
        // Order follows the list from resort.
        for (Permission permission : list) {
            if (ContextExtKt.checkPermissions(this, permission.getPermission())) {
                this.allowedPermissions.add(permission);
            } else {
                this.waitingPermissions.offer(permission);
            }
        }
        // Hide the screen when no waiting permission has tips to show
        boolean noScreenTips = true;
        for (Permission permission : this.waitingPermissions) {
            if (permission.getScreenTips() != null) {
                noScreenTips = false;
                break;
            }
        }
        // If no waiting permission has tips, the root is set to GONE.
        if (noScreenTips) {
            FrameLayout frameLayout = this.rootLayout;
            if (frameLayout != null) {
                frameLayout.setVisibility(8);
            } else {
                h_2.M0("rootLayout");
                throw null;
            }
        }
        request();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sui_permission_screen);
        // 512 is FLAG_LAYOUT_NO_LIMITS, which lets the window extend past the screen decorations.
        getWindow().setFlags(512, 512);
        // initView must run before startRequest, which uses rootLayout and the tip views. initData
        // must also run first, because it sets key and permissions.
        initView();
        initData();
        startRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String str = this.key;
        // Drops a callback that was never invoked, such as when the activity is destroyed
        // mid-request.
        if (str != null) {
            HashMap<String, e_2> hashMap = callbackMap;
            if (str != null) {
                hashMap.remove(str);
            } else {
                h_2.M0("key");
                throw null;
            }
        }
    }
}
