package com.zenlanix.suicloud.web;

import a.k_2;

import a4.y_2;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.h_2;
import androidx.fragment.app.s_2;

import d3.e_2;

public final class WebViewActivity extends h_2 {

    public static final s_2 Companion = new s_2(14, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseBundle extras = getIntent().getExtras();
        // Without extras or a non-null "url_key" string, no content is set at all.
        if (extras != null) {
            String url = extras.getString("url_key");
            if (url != null) {
                k_2.a(this, y_2.V(new e_2(url, this, 1), true, 1116958855));
            }
        }
    }
}
