package cn.fenvonor.yangsheng.ui.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择器的滚轮：显示数据项，当前项居中高亮并带单位文字；上下拖动切换，松手后停在最近一项，
 * 当前项改变时通知OnWheelChangedListener
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int CURRENT_COLOR = 0xFF6D3C2A;
    private static final int ITEM_COLOR = Color.GRAY;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private String label;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(ITEM_COLOR);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize * 1.1f);
        currentPaint.setColor(CURRENT_COLOR);
        currentPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // 数据项变少时(如大月换小月)当前项落在最后一项
        if (currentItem >= adapter.getItemCount()) {
            setCurrentItem(adapter.getItemCount() - 1);
        }
        adapter.setCurrentIndex(currentItem);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            adapter.setCurrentIndex(index);
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private float itemHeight() {
        return itemPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    private String itemText(int index) {
        int count = adapter.getItemCount();
        if (cyclic && count > 0) {
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float h = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int shift = Math.round(scrollOffset / h);
        float rest = scrollOffset - shift * h;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            String text = itemText(currentItem - shift + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * h + rest - (itemPaint.descent() + itemPaint.ascent()) / 2;
            boolean current = i == 0;
            if (current && label != null) {
                text = text + label;
            }
            canvas.drawText(text, centerX, y, current ? currentPaint : itemPaint);
        }
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, itemPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, itemPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                scrollOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int shift = Math.round(scrollOffset / itemHeight());
                scrollOffset = 0;
                if (shift == 0 && event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击上方或下方的项：选中该项
                    shift = Math.round((getHeight() / 2f - event.getY()) / itemHeight());
                }
                setCurrentItem(currentItem - shift);
                return true;
            default:
                return false;
        }
    }
}
