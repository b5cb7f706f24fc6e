/*
 * Spins each page about its vertical center line, hiding it once it has turned more than halfway.
 */
package com.daimajia.slider.library.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FlipHorizontalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float rot = 180 * position;
        // This overrides the alpha the base class set. Past ±90 degrees the page faces away; for
        // example, position 0.6 gives 108 degrees, so the page is hidden.
        ViewHelper.setAlpha(view, (rot > 90f) || (rot < -90f) ? 0 : 1);

        ViewHelper.setPivotY(view, view.getHeight() * .5f);
        ViewHelper.setPivotX(view, view.getWidth() * .5f);
        ViewHelper.setRotationY(view, rot);
    }
}
