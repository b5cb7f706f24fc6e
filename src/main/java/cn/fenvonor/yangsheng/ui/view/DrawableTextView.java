/*
 * Draws the left compound drawable and the text centered together as one block: onDraw shifts the
 * canvas right by half the width left over, then lets TextView draw as usual. Without a left
 * drawable there is no shift.
 */
package cn.fenvonor.yangsheng.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView+Drawable整体居中
 */
public class DrawableTextView extends TextView {
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        if(drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = drawableWidth + textWidth + drawablePadding;
            // Example: width 300, no padding, drawable 40, drawable padding 8 and text 100 give
            // bodyWidth 148 and a shift of (300 - 148) / 2 = 76.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

}
