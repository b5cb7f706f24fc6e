/*
 * Rotates each page around a top corner as it moves off center, and lets the page travel with the
 * scroll.
 */
package com.daimajia.slider.library.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class CubeInTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        ViewHelper.setPivotX(view, position > 0 ? 0 : view.getWidth());

        ViewHelper.setPivotY(view, 0);

        // For example, position 0.5 gives -45 degrees.
        ViewHelper.setRotation(view, -90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        // Returning true makes the base class leave translationX at 0.
        return true;
    }

}
