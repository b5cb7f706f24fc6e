/*
 * Replacement for the SwipeBackLayout library (not served by any registry), written from the
 * app's calls. The layout holds an activity's content: a drag to the right that starts at the
 * left edge moves the content with the finger; let go past a third of the width (or with a fast
 * fling) and it slides out and the activity finishes, otherwise it slides back.
 * scrollToFinishActivity() slides it out and finishes without a gesture.
 */
package me.imid.swipebacklayout.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_SIZE_DP = 20;
    private static final float FINISH_FRACTION = 1f / 3f;
    private static final long SLIDE_DURATION = 250;

    private final Activity mActivity;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private View mContentView;
    private boolean mEnable = true;
    private boolean mTracking;
    private boolean mDragging;
    private boolean mFinishing;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        mEdgeSize = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    /**
     * Moves the decor's child (title and content) into this layout, with the theme's window
     * background, and puts this layout in its place; that child moves with the finger.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        if (decorChild.getBackground() == null) {
            decorChild.setBackgroundDrawable(a.getDrawable(0));
        }
        a.recycle();
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void scrollToFinishActivity() {
        slideTo(getWidth(), true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null || mFinishing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTracking = mDownX <= mEdgeSize;
                mDragging = false;
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    trackVelocity(ev);
                    float dx = ev.getX() - mDownX;
                    if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                        mDragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null || mFinishing || !mTracking) {
            return false;
        }
        trackVelocity(ev);
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && dx > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mContentView.setTranslationX(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP && mDragging
                        && (dx > getWidth() * FINISH_FRACTION || velocity > mMinFlingVelocity);
                slideTo(finish ? getWidth() : 0, finish);
                mTracking = false;
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /** Slides the content to x; with finish, the activity finishes when it arrives. */
    private void slideTo(float x, final boolean finish) {
        if (mFinishing) {
            return;
        }
        mFinishing = finish;
        if (mContentView == null || (finish && getWidth() == 0)) {
            // Nothing laid out to slide: finish at once.
            if (finish) {
                finishActivity();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(mContentView.getTranslationX(), x);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mContentView.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish) {
                    finishActivity();
                }
            }
        });
        animator.start();
    }

    private void finishActivity() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }
}
