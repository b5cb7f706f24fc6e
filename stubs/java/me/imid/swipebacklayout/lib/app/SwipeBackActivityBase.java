/*
 * Replacement for the SwipeBackLayout library (not served by any registry), written from the
 * app's calls: what a swipe-back activity offers its subclasses.
 */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
