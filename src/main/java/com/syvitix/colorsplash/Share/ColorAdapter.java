/*
 * Wraps the two slide animations so callers only pass the bar; each call loads its animation
 * afresh from the context given at construction.
 */
package com.syvitix.colorsplash.Share;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.syvitix.colorsplash.R;

/**
 * Shows and hides the editor's bottom bars with a slide.
 */
public class ColorAdapter {
    private final Context context;

    public ColorAdapter(Context context) {
        this.context = context;
    }

    public void show(View view) {
        // The bar is made visible first, so the bottom_up slide is drawn as it comes in.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up));
    }

    public void hide(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_down));
        view.setVisibility(View.GONE);
    }
}
