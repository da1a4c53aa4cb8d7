/*
 * Shows the splash screen by setting this activity's Compose content to the lambda that
 * SplashScreenKt.splashScreen builds for it.
 */
package com.zenlanix.suicloud.splash;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class SplashActivity extends ComponentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null as the first argument means no parent composition.
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-2145948158, true, SplashScreenKt.splashScreen(this)));
    }
}
