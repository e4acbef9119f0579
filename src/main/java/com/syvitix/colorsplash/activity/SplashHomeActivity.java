package com.syvitix.colorsplash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitix.colorsplash.R;
import com.syvitix.colorsplash.offlineads.manager.AdManager;

/**
 * The ad house's home page, opened by the splash while ads are on and the network is up: the house
 * ads, and Continue to the menu.
 */
public class SplashHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);
        LinearLayout adsLayout = findViewById(R.id.ll_house_ads);
        for (String ad : AdManager.getOfflineAds()) {
            TextView adView = new TextView(this);
            adView.setText(ad);
            adView.setPadding(0, 24, 0, 24);
            adsLayout.addView(adView);
        }
        findViewById(R.id.btn_continue).setOnClickListener(v -> {
            startActivity(new Intent(this, Splash_MenuActivity.class));
            finish();
        });
    }
}
