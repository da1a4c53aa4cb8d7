/*
 * Returns composable content that hosts one WebView through AndroidView, sized to fill its parent.
 */
package com.zenlanix.suicloud.web

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The web screen: a WebView filling the activity that loads the given URL and keeps the page's
 * own navigation inside it.
 */
fun webScreen(url: String, activity: ComponentActivity): @Composable () -> Unit = {
    AndroidView(factory = {
        WebView(activity).apply {
            // The factory runs when AndroidView first enters composition, so the URL is loaded
            // once and not again on recomposition.
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }, modifier = Modifier.fillMaxSize())
}
