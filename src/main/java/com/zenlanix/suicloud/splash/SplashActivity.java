package com.zenlanix.suicloud.splash;

import a.k_2;

import a4.y_2;

import android.os.Bundle;

import androidx.activity.l_2;

import b3.d_2;

public final class SplashActivity extends l_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come after super.onCreate so the activity is initialised before its content is
        // set.
        k_2.a(this, y_2.V(new d_2(this, 1), true, -2145948158));
    }
}
