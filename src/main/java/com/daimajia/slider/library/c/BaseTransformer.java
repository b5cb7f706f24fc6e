package com.daimajia.slider.library.c;

import android.view.View;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base page transformer: resets each page to a base state, lets the subclass apply its effect,
 * then notifies the listener when a page reaches an edge or the center.
 */
public abstract class BaseTransformer implements ViewPagerEx.PageTransformer {

    private com.daimajia.slider.library.Animations.BaseAnimationInterface mCustomAnimationInterface;

    // HashMap to hold all the pages that are currently visible
    // ArrayList that holds 2 positions, this is needed to figure out wether we're scrolling left or right
    private HashMap<View, ArrayList<Float>> mPagePositions = new HashMap<>();
    // Set once a page has reached an edge position (-1 or 1)
    boolean mEdgeReached;
    // Set once a page has reached the center position (0)
    boolean mCenterReached;

    @Override
    public void transformPage(View page, float position) {

        // Order matters: the reset runs first so the subclass transform overrides it, and
        // edge/center notification runs after both.
        onPreTransform(page, position);
        onTransform(page, position);
        onPostTransform(page, position);
    }

    // Whether pages fade out once they reach an edge position
    protected boolean hideOffscreenPages() {
        return true;
    }

    // Applies the transformation specific to the subclass
    protected abstract void onTransform(View page, float position);

    // Whether the page keeps its translation instead of following the scroll
    protected boolean isPagingEnabled() {
        return false;
    }

    // Resets the page to its base state and tracks the scrolling direction
    protected void onPreTransform(View view, float position) {

        ViewHelper.setRotationX(view, 0);
        ViewHelper.setRotationY(view, 0);
        ViewHelper.setRotation(view, 0);
        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);
        ViewHelper.setPivotX(view, 0);
        ViewHelper.setPivotY(view, 0);
        ViewHelper.setTranslationY(view, 0);
        // -width * position cancels the pager's own scroll so the page stays in place, e.g. width
        // 400 at position 0.5 gives -200. When isPagingEnabled() is true the page moves with the scroll instead.
        ViewHelper.setTranslationX(view, isPagingEnabled() ? 0 : -view.getWidth() * position);

        if (hideOffscreenPages()) {
            // Pages at or beyond an edge (|position| >= 1) are hidden.
            ViewHelper.setAlpha(view, position <= -1f || position >= 1f ? 0f : 1f);
        } else {
            ViewHelper.setAlpha(view, 1);
        }




        // ----------------------------------------------------------------------------------------
        // Figure out wether the viewpager scrolles to the left or right
        // Notify the Listener whenever the scrolling direction has changed,
        // call a function then to apply transformations
        // ----------------------------------------------------------------------------------------


        // List is only necessary if we have a custom transform listener attached
        if (mCustomAnimationInterface != null) {

            // Check if:
            // *The HashMap doesn't have the View as a key OR if it does has the View with the key X
            // AND the List needs to have EXACTLY 1 item
            // AND the item has to be > -1 (from left to right)
            // AND the item has to be < 1 (from right to left)
            if ((!mPagePositions.containsKey(view) || mPagePositions.get(view).size() == 1)
                    && position > -1 && position < 1
            ) {

                // First sample recorded for this page.
                if (mPagePositions.get(view) == null) {
                    mPagePositions.put(view, new ArrayList<Float>());
                }

                mPagePositions.get(view).add(position);

                // Only the first two samples are used; later positions leave the list unchanged
                // until it is cleared.
                if (mPagePositions.get(view).size() == 2) {

                    // Check the scrolling direction
                    float oldPosition = mPagePositions.get(view).get(0);
                    // E.g. samples 0.3 then 0.1 give a delta of -0.2.
                    float positionDelta = mPagePositions.get(view).get(1) - mPagePositions.get(view).get(0);

                    // Scrolling from left to right
                    if (oldPosition > 0) {
                        if (positionDelta > -1 && positionDelta < 0) {
                            mCustomAnimationInterface.onPrepareNextItemShowInScreen(view);
                        } else {
                            mCustomAnimationInterface.onPrepareCurrentItemLeaveScreen(view);
                        }
                    }
                    // Scrolling right to left
                    else {
                        if (positionDelta > -1 && positionDelta < 0) {
                            mCustomAnimationInterface.onPrepareCurrentItemLeaveScreen(view);
                        } else {
                            mCustomAnimationInterface.onPrepareNextItemShowInScreen(view);
                        }
                    }
                }
            }
        }
    }

    // Notifies the listener when a page reaches an edge or the center
    protected void onPostTransform(View view, float position) {
        if (mCustomAnimationInterface != null) {

            // Exact float comparisons, so these fire only when the position lands exactly on -1, 0
            // or 1.
            if (position == -1f || position == 1f) {
                mCustomAnimationInterface.onCurrentItemDisappear(view);
                mEdgeReached = true;
            } else if (position == 0) {
                mCustomAnimationInterface.onNextItemAppear(view);
                mCenterReached = true;
            }

            // Once both an edge and the center have been seen, the stored samples are dropped so
            // the direction is measured again.
            if (mEdgeReached && mCenterReached) {
                mPagePositions.clear();
                mEdgeReached = false;
                mCenterReached = false;
            }
        }
    }

    /**
     * Sets the listener that is notified about the transformations.
     *
     * @param listener
     */
    public void setCustomAnimationInterface(com.daimajia.slider.library.Animations.BaseAnimationInterface listener) {
        // A null listener turns off direction tracking and notifications.
        this.mCustomAnimationInterface = listener;
    }

}
