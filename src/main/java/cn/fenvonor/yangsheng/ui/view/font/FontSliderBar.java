/*
 * Draws a tick ruler with a round thumb and turns touches into a chosen tick index. The setters
 * only store values. build creates a ScaleRuler and a SliderThumb from the current size, reruns
 * from onSizeChanged and apply, and places the thumb at currentIndex. Drags or taps move the
 * thumb, then settle snaps it to a tick through the ruler, optionally animating the move, and
 * calls the listener only when the index changes.
 */
package cn.fenvonor.yangsheng.ui.view.font;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字体大小滑动条：标尺(ScaleRuler)上的刻度，滑块(SliderThumb)停在最近的刻度，
 * 刻度改变时回调FontSliderListener，索引为0..tickCount-1
 */
public class FontSliderBar extends View {

    public interface FontSliderListener {
        void onIndexChanged(FontSliderBar slider, int index);
    }

    /**
     * Number of ticks. updateLabel spaces them (end - start) / (tickCount - 1) apart, so 5 ticks
     * divide the ruler into 4 gaps.
     */
    private int tickCount = 5;
    private float barLineWidth = 1f;
    private int barColor;
    private int scaleLength = 20;
    private int textColor;
    private int textSize = 30;
    private float scaleWidth = 20f;
    private int thumbColor;
    private int thumbUnfilledColor;
    private boolean animation;

    /**
     * Last settled index, kept within 0..tickCount-1. It survives rebuilds because build places
     * the new thumb from it.
     */
    private int currentIndex;
    private ScaleRuler ruler;
    private SliderThumb thumb;
    private FontSliderListener listener;

    public FontSliderBar(Context context) {
        super(context);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSliderBar setTickCount(int tickCount) {
        this.tickCount = tickCount;
        return this;
    }

    public FontSliderBar setBarLineWidth(float barLineWidth) {
        this.barLineWidth = barLineWidth;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setScaleLength(int scaleLength) {
        this.scaleLength = scaleLength;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setScaleWidth(float scaleWidth) {
        this.scaleWidth = scaleWidth;
        return this;
    }

    public FontSliderBar setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        return this;
    }

    public FontSliderBar setThumbUnfilledColor(int thumbUnfilledColor) {
        this.thumbUnfilledColor = thumbUnfilledColor;
        return this;
    }

    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    public void setFontSliderListener(FontSliderListener listener) {
        this.listener = listener;
    }

    /** 使设置生效：按当前尺寸重建标尺与滑块 */
    public void apply() {
        // Uses the current size, so before the first layout (width or height 0) build does
        // nothing, and onSizeChanged later builds with the stored settings.
        build(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    /** 滑块停到指定刻度 */
    public void updateLabel(int index) {
        // Example: a ruler from x=40 to x=440 with 5 ticks puts index 3 at 40 + 3 * 400 / 4 = 340.
        // An index of 7 is first clamped to 4.
        currentIndex = Math.max(0, Math.min(tickCount - 1, index));
        // Before build has run there is no ruler, so only the index is stored and build places the
        // thumb later by calling this method.
        if (ruler != null && thumb != null) {
            thumb.setCenterX(ruler.getStartX() + currentIndex * (ruler.getEndX() - ruler.getStartX()) / (tickCount - 1));
        }
        invalidate();
    }

    /** 重新布局(如屏幕旋转后) */
    public void refresh() {
        requestLayout();
        apply();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private float thumbRadius() {
        return Math.max(scaleWidth, 20f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height adds padding, the text row, the tick length, the thumb diameter and
        // scaleWidth. With no padding and the defaults: 30 + 20 + 40 + 20 = 110 px. Width takes
        // the spec's size, or the suggested minimum when the spec is unspecified.
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + textSize + scaleLength + thumbRadius() * 2 + scaleWidth);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        build(w, h);
    }

    private void build(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        if (ruler != null) {
            ruler.release();
        }
        if (thumb != null) {
            thumb.recycle();
        }
        float radius = thumbRadius();
        // Both ends are inset by the larger of the thumb radius and half the text size. Example
        // with width 500, no padding and the defaults: max(20, 15) = 20, so startX = 20 and length
        // = 500 - 20 - 20 = 460.
        float startX = getPaddingLeft() + Math.max(radius, textSize / 2f);
        float length = w - getPaddingRight() - Math.max(radius, textSize / 2f) - startX;
        // centerY is the middle of the band below the top padding, text row and tick length.
        // Example with h = 110 and no padding: (110 + 30 + 20) / 2 = 80, halfway between 50 and
        // 110.
        float centerY = (h - getPaddingBottom() + getPaddingTop() + textSize + scaleLength) / 2f;
        ruler = new ScaleRuler(startX, centerY, length, tickCount, scaleWidth, barLineWidth,
                barColor, textColor, textSize, scaleLength);
        thumb = new SliderThumb(startX, centerY, thumbColor, thumbUnfilledColor, radius);
        // The new SliderThumb starts at startX, so this call moves it back to the current index.
        updateLabel(currentIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ruler != null && thumb != null) {
            ruler.draw(canvas);
            thumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || ruler == null || thumb == null) {
            return false;
        }
        // The touch x is clamped to the ruler's ends, so dragging past either end parks the thumb
        // at that end.
        float x = Math.max(ruler.getStartX(), Math.min(ruler.getEndX(), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture once the slider has been
                // touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (thumb.isTouched(event.getX(), event.getY())) {
                    thumb.press();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (thumb.isPressed()) {
                    thumb.setCenterX(x);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!thumb.isPressed()) {
                    // 点击标尺：滑块移到点击处
                    thumb.setCenterX(x);
                }
                thumb.unpress();
                // Release and cancel both end by snapping, so a cancelled drag also finishes on a
                // tick.
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                thumb.unpress();
                settle();
                return true;
            default:
                return false;
        }
    }

    /** 滑块吸附到最近刻度，刻度改变时回调 */
    private void settle() {
        // The tick for the thumb's position comes from ruler.getIndexOf and is clamped again to
        // 0..tickCount-1.
        final int index = Math.max(0, Math.min(tickCount - 1, ruler.getIndexOf(thumb)));
        final float target = ruler.getXForValue(thumb);
        if (animation) {
            // The 100 ms animation carries the thumb from where it was dropped to the tick. The
            // index and the listener below update immediately, before the animation ends.
            ValueAnimator animator = ValueAnimator.ofFloat(thumb.getCenterX(), target).setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    thumb.setCenterX((Float) animator.getAnimatedValue());
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumb.setCenterX(target);
            invalidate();
        }
        // Settling back on the same tick does not call the listener. Example: a drag that starts
        // at tick 2 and is released nearest tick 2 reports nothing.
        if (index != currentIndex) {
            currentIndex = index;
            if (listener != null) {
                listener.onIndexChanged(this, index);
            }
        }
    }
}
