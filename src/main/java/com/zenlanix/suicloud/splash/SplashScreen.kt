/*
 * Returns the composable content rather than drawing it: a full-screen white box with the app name
 * centered, read from resources through the captured activity.
 */
package com.zenlanix.suicloud.splash

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

import com.zenlanix.suicloud.R

/**
 * The splash screen: the app's name on a plain background.
 */
fun splashScreen(activity: ComponentActivity): @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
        // The string is read on each composition of this lambda; ScreensTest expects it to be the
        // only text the screen exposes.
        BasicText(activity.getString(R.string.app_name), style = TextStyle(color = Color(0xFF1976D2), fontSize = 32.sp))
    }
}
