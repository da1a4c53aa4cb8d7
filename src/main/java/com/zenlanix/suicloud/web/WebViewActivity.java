/*
 * Shows a Compose web screen for the URL passed in the extra url_key.
 */
package com.zenlanix.suicloud.web;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WebViewActivity extends FragmentActivity {

    /**
     * The companion holds no members beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, or no url_key string among them, no content is set and the activity
        // shows nothing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String url = extras.getString("url_key");
            if (url != null) {
                // WebScreenKt.webScreen receives the URL and this activity to build the composable
                // content.
                ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1116958855, true, WebScreenKt.webScreen(url, this)));
            }
        }
    }
}
