/*
 * A circular slider thumb that keeps its center, draws with one of two paints depending on the
 * pressed flag, and answers hit tests. Only centerX can change after construction; centerY is
 * fixed. After recycle() both paints are gone and draw cannot be used.
 */
package cn.fenvonor.yangsheng.ui.view.font;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SliderThumb {
    private static final float MIN_TOUCH_RADIUS = 50f; //最小触摸判定范围
    private float centerX; // x轴中心点坐标
    private final float centerY; // y轴中心点坐标
    private final float touchRadius; // 触摸判定范围
    private float radius; // 半径
    private int normalColor;
    private int pressedColor;
    private Paint normalPaint;
    private Paint pressedPaint;
    private boolean pressed;

    public SliderThumb(float thumbX, float centerY, int normalColor, int pressedColor, float radius) {
        this.radius = radius;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.normalPaint = new Paint();
        this.normalPaint.setColor(this.normalColor);
        this.normalPaint.setAntiAlias(true);
        this.pressedPaint = new Paint();
        this.pressedPaint.setColor(this.pressedColor);
        this.pressedPaint.setAntiAlias(true);
        // The hit area is never smaller than 50; e.g. radius 20 gives 50, while radius 60.7 gives
        // 60 because of the int cast.
        this.touchRadius = (int) Math.max(MIN_TOUCH_RADIUS, radius);
        this.centerX = thumbX;
        this.centerY = centerY;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterX() {
        return centerX;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void press() {
        this.pressed = true;
    }

    public void unpress() {
        this.pressed = false;
    }

    public boolean isTouched(float x, float y) {
        // Tests a square, not a circle: a touch at dx 40, dy 40 with touchRadius 50 counts as a
        // hit, though it is about 57 from the center.
        return Math.abs(x - centerX) <= touchRadius && Math.abs(y - centerY) <= touchRadius;
    }

    public void draw(Canvas canvas) {
        if (this.pressed) {
            canvas.drawCircle(centerX, centerY, radius, pressedPaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, normalPaint);
        }
    }

    public void recycle() {
        if(normalPaint != null) {
            normalPaint = null;
        }

        if(pressedPaint != null) {
            pressedPaint = null;
        }
    }
}
