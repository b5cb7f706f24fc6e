/*
 * Narrows each page horizontally as it scrolls away from the center, anchored at its outer edge.
 */
package com.daimajia.slider.library.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        ViewHelper.setPivotX(view, position < 0 ? 0 : view.getWidth());
        // The scale shrinks with distance from the center; for example, position -0.25 gives 0.75.
        ViewHelper.setScaleX(view, position < 0 ? position + 1.0f : 1.0f - position);
    }
}
