/*
 * Robolectric tests of the app's screens through StartApp's helpers. They cover the launcher
 * activity and its one text, and WebViewActivity loading the URL from its url_key extra or showing
 * nothing without it.
 */
package com.zenlanix.suicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenlanix.suicloud.splash.SplashActivity;
import com.zenlanix.suicloud.web.WebViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void launcherShowsSplashWithAppName() throws Exception {
        Activity activity = StartApp.launch();
        assertTrue(activity instanceof SplashActivity);
        // The Compose semantics tree must expose exactly one text, the app's name.
        assertEquals(List.of("SuiCloud"), StartApp.texts(activity));
    }

    @Test
    public void webViewActivityLoadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url_key", "https://example.org/page");
        WebViewActivity activity = StartApp.show(WebViewActivity.class, intent);
        WebView webView = StartApp.find(activity.getWindow().getDecorView(), WebView.class);
        // The WebView shadow records the last URL passed to loadUrl.
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webViewActivityWithoutUrlSetsNoContent() {
        // An intent with no extras and one with only another key must both leave the content view
        // without children, so no screen is set.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("other", "x")}) {
            WebViewActivity activity = StartApp.show(WebViewActivity.class, intent);
            assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
