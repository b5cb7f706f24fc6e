/*
 * Replacement for the android-wheel (kankan) library (not served by any registry), written from
 * the app's calls. The wheel shows its adapter's items in a column of visibleItems rows with the
 * current item in the middle row, between two lines and unshaded, while the rows above and below
 * fade out. A vertical drag scrolls it (a fling carries on), and on release it settles on the
 * item nearest the middle; a cyclic wheel wraps round from the last item to the first. Every
 * change of the current item is reported to the OnWheelChangedListeners.
 */
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends ViewGroup {
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SHADE_OUTER = 0xF0FFFFFF;
    private static final int SHADE_INNER = 0x60FFFFFF;
    private static final int LINE_COLOR = 0xFFCACACC;
    /** Seconds of a fling's speed that the wheel keeps travelling after the finger lifts. */
    private static final float FLING_SECONDS = 0.2f;
    private static final long SETTLE_DURATION = 300;

    private AbstractWheelTextAdapter mAdapter;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private int mCurrentItem;
    /** Pixels the items are moved down from the place where mCurrentItem sits in the middle. */
    private float mOffset;
    private int mItemHeight;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final Paint mLinePaint = new Paint();
    private final Paint mTopShade = new Paint();
    private final Paint mBottomShade = new Paint();
    private ValueAnimator mAnimator;
    private VelocityTracker mVelocityTracker;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mLinePaint.setColor(LINE_COLOR);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        bindItems();
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        bindItems();
        invalidate();
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        stopScrolling();
        mAdapter = viewAdapter;
        mOffset = 0;
        mItemHeight = 0;
        removeAllViewsInLayout();
        bindItems();
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes item index the current one; animated, the wheel scrolls there (a cyclic wheel the
     * shorter way round). An index outside the items is ignored unless the wheel is cyclic.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (animated) {
            int delta = index - mCurrentItem;
            if (mCyclic && Math.abs(delta) > count / 2) {
                delta += delta > 0 ? -count : count;
            }
            settle(-delta * getItemHeight() - mOffset);
        } else {
            stopScrolling();
            mOffset = 0;
            changeCurrentItem(index);
            applyOffset();
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    private void changeCurrentItem(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        bindItems();
        if (old != index) {
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getItemHeight() {
        if (mItemHeight == 0 && getItemsCount() > 0) {
            View item = mAdapter.getItem(0, null, this);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = item.getMeasuredHeight();
        }
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The item views are the wheel's children, one per row from half a wheel above the middle to
     * half a wheel below it (plus one each way, for the rows scrolling in), each showing the item
     * of its row; rows with no item are hidden.
     */
    private void bindItems() {
        int count = getItemsCount();
        int half = mVisibleItems / 2 + 1;
        int rows = count == 0 ? 0 : 2 * half + 1;
        boolean added = false;
        while (getChildCount() > rows) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        for (int row = 0; row < rows; row++) {
            int index = mCurrentItem + row - half;
            boolean shown = true;
            if (mCyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                shown = false;
                index = 0;
            }
            View old = row < getChildCount() ? getChildAt(row) : null;
            View item = shown || old == null ? mAdapter.getItem(index, old, this) : old;
            if (item != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                addViewInLayout(item, row, generateDefaultLayoutParams(), true);
                added = true;
            }
            item.setVisibility(shown ? VISIBLE : INVISIBLE);
            item.setTranslationY(mOffset);
        }
        if (added) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = getItemHeight();
        int height = itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemHeight = getItemHeight();
        int middleTop = (b - t - itemHeight) / 2;
        int half = getChildCount() / 2;
        for (int row = 0; row < getChildCount(); row++) {
            int top = middleTop + (row - half) * itemHeight;
            getChildAt(row).layout(0, top, r - l, top + itemHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float middleTop = (h - getItemHeight()) / 2f;
        mTopShade.setShader(new LinearGradient(0, 0, 0, middleTop, SHADE_OUTER, SHADE_INNER, Shader.TileMode.CLAMP));
        mBottomShade.setShader(new LinearGradient(0, h - middleTop, 0, h, SHADE_INNER, SHADE_OUTER, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int itemHeight = getItemHeight();
        float middleTop = (height - itemHeight) / 2f;
        // The rows away from the middle fade out; the middle row, the current item, stays clear.
        canvas.drawRect(0, 0, width, middleTop, mTopShade);
        canvas.drawRect(0, height - middleTop, width, height, mBottomShade);
        float line = Math.max(1, getResources().getDisplayMetrics().density);
        canvas.drawRect(0, middleTop - line, width, middleTop, mLinePaint);
        canvas.drawRect(0, middleTop + itemHeight, width, middleTop + itemHeight + line, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollPixels(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float travel = mOffset + mVelocityTracker.getYVelocity() * FLING_SECONDS;
                int itemHeight = getItemHeight();
                // Comes to rest with a whole item in the middle.
                settle(Math.round(travel / itemHeight) * itemHeight - mOffset);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    /** Moves the items down by dy pixels (up when negative), changing the current item as rows pass the middle. */
    private void scrollPixels(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        mOffset += dy;
        while (mOffset > itemHeight / 2f && (mCyclic || mCurrentItem > 0)) {
            mOffset -= itemHeight;
            changeCurrentItem(mCyclic ? wrap(mCurrentItem - 1, count) : mCurrentItem - 1);
        }
        while (mOffset < -itemHeight / 2f && (mCyclic || mCurrentItem < count - 1)) {
            mOffset += itemHeight;
            changeCurrentItem(mCyclic ? wrap(mCurrentItem + 1, count) : mCurrentItem + 1);
        }
        if (!mCyclic && ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0))) {
            mOffset = 0;
        }
        applyOffset();
    }

    /** Scrolls by distance pixels in an animation and then rests with the current item in the middle. */
    private void settle(float distance) {
        stopScrolling();
        mAnimator = ValueAnimator.ofFloat(0, distance);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float mDone;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollPixels(value - mDone);
                mDone = value;
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mOffset = 0;
                applyOffset();
            }
        });
        mAnimator.start();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
        invalidate();
    }

    private void stopScrolling() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
