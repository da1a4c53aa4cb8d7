/*
 * Helpers that start activities under Robolectric, search their view trees and read the texts a
 * Compose screen exposes. ScreensTest reuses them, and start() chooses between two runs by the url
 * system property.
 */
package com.zenlanix.suicloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.zenlanix.suicloud.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here, where Robolectric is Android; the normal test run leaves it out. It starts
 * the manifest's launcher activity as the launcher does and prints the texts its screen shows;
 * given -Durl=..., it starts WebViewActivity with that URL and prints what its WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without the property the launcher run is chosen; a set value goes to WebViewActivity
        // under url_key.
        String url = System.getProperty("url");
        if (url == null) {
            System.out.println("Screen shows: " + texts(launch()));
        } else {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url_key", url);
            WebView webView = find(show(WebViewActivity.class, intent).getWindow().getDecorView(), WebView.class);
            System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        }
    }

    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity, or this returns null and getComponent
        // throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name and must extend Activity, or asSubclass throws
        // ClassCastException.
        return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static <T extends Activity> T show(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, resume and visibility, then idling runs the main-looper
        // tasks posted along the way before the caller inspects views.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first, pre-order search that tests the view itself first and returns the first match,
     * or null; viewClass may be an interface.
     */
    static <T> T find(View view, Class<T> viewClass) {
        if (viewClass.isInstance(view)) {
            return viewClass.cast(view);
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), viewClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // The activity must show Compose content, whose host view implements ViewRootForTest;
        // otherwise root is null.
        ViewRootForTest root = find(activity.getWindow().getDecorView(), ViewRootForTest.class);
        // The unmerged tree keeps each text on its own node instead of merging it into a parent.
        collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        return texts;
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        // Nodes without a Text property yield null; one node may hold several strings, which are
        // added in order before its children's.
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) {
            text.forEach(line -> texts.add(line.getText()));
        }
        node.getChildren().forEach(child -> collect(child, texts));
    }
}
