/*
 * Holds the geometry of a horizontal ruler and draws it: a base line from startX to endX with
 * evenly spaced vertical ticks, labelled 小 at the first and 大 at the last. It maps an x position,
 * such as a SliderThumb center, to the nearest tick index and back to that tick's x, so a thumb
 * can snap to ticks. After release() the paints are gone and draw cannot be used.
 */
package cn.fenvonor.yangsheng.ui.view.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * 标尺属性
 */

public class ScaleRuler {
    private final float startX, endX; // x开始坐标、结束坐标
    private final float centerY, topY, bottomY; // 中轴Y坐标，刻度顶部Y坐标，刻度底部Y坐标
    private final float lineWidth; // 刻度线高度
    private final float tickLength; // 刻度文字与刻度顶部的间距
    private final float tickSpacing; // 刻度间距
    private int maxIndex; // 最大刻度索引
    private Paint linePaint; // 线条画笔
    private Paint textPaint; // 文本画笔

    public ScaleRuler(float startX, float centerY, float length, int scaleNum, float scaleWidth, float rulerWidth,
                      int rulerColor, int scaleColor, int scaleTextSize, int scaleLength) {
        this.startX = startX; // 标尺起始x坐标
        this.endX = startX + length; // 标尺结束x坐标
        this.centerY = centerY; // 标尺y中间轴坐标
        this.tickLength = scaleLength; // 刻度文字间距
        this.maxIndex = scaleNum - 1;
        // A finite spacing needs scaleNum of at least 2; e.g. length 400 with 5 ticks gives
        // maxIndex 4 and spacing 100.
        this.tickSpacing = length / maxIndex; // 刻度以内的间隔长度
        this.lineWidth = scaleWidth; // 刻度线高度
        // Ticks are centered on the base line; e.g. scaleWidth 30 at centerY 100 spans y 85 to
        // 115.
        this.topY = this.centerY - lineWidth/2; // 刻度顶部y坐标=中轴坐标-1/2刻度线高度
        this.bottomY = this.centerY + lineWidth/2; // 刻度底部y坐标=中轴坐标+1/2刻度线高度
        this.linePaint = new Paint();
        this.linePaint.setColor(rulerColor);
        this.linePaint.setStrokeWidth(rulerWidth);
        this.linePaint.setAntiAlias(true);

        this.textPaint = new Paint();
        this.textPaint.setColor(scaleColor);
        this.textPaint.setTextSize(scaleTextSize);
        this.textPaint.setAntiAlias(true);
    }

    /**
     * canvas 绘制标尺
     * @param canvas
     */
    public void draw(Canvas canvas) {
        drawBaseLine(canvas);
        drawTicks(canvas);
    }

    /**
     * 获取标尺x轴起始坐标
     * @return
     */
    public float getStartX() {
        return startX;
    }

    /**
     * 获取标尺x轴结束坐标
     * @return
     */
    public float getEndX() {
        return endX;
    }

    /**
     * 根据滑块位置获取最近刻度的x轴坐标
     * @param slider
     * @return
     */
    public float getXForValue(SliderThumb slider) {
        int index = getIndexOf(slider);
        // Snaps to the nearest tick: with startX 50 and spacing 100, a thumb at x 180 gives index
        // 1 and returns 150.
        return index * tickSpacing + startX;
    }

    /**
     * 获取索引
     * @param slider
     * @return
     */
    public int getIndexOf(SliderThumb slider) {
        return xToIndex(slider.getCenterX());
    }

    /**
     * x轴坐标转化成索引
     * @param x
     * @return
     */
    public int xToIndex(float x) {
        // Adding half a spacing before the truncating division rounds to the nearest tick: x 180
        // gives (130 + 50) / 100 = 1.8, so 1; x 210 gives 2.1, so 2. No clamping is done, so x far
        // past endX gives an index above maxIndex.
        return (int)((x - startX + tickSpacing / 2) / tickSpacing);
    }

    /**
     * 绘制基础线
     * @param canvas
     */
    private void drawBaseLine(Canvas canvas) {
        canvas.drawLine(startX, centerY, endX, centerY, linePaint);
    }

    /**
     * 绘制刻度
     * @param canvas
     */
    private void drawTicks(Canvas canvas) {
        for(int i=0; i<=maxIndex; i++) {
            float x = startX + i * tickSpacing;
            canvas.drawLine(x, topY, x, bottomY, linePaint);
            String text = "";
            if (i == 0) {
                text = "小";
            } else if (maxIndex == i) {
                text = "大";
            }
            if (!TextUtils.isEmpty(text)) {
                // The label is centered on the tick, with its baseline tickLength above the tick
                // top.
                canvas.drawText(text, x - measureText(text) / 2, topY - tickLength, textPaint);
            }
        }
    }

    /**
     * 测量文本宽度
     * @param text
     * @return
     */
    float measureText(String text) {
        return textPaint.measureText(text);
    }

    /**
     * 释放内存
     */
    public void release() {
        if(linePaint != null) {
            linePaint = null;
        }
        if(textPaint != null) {
            textPaint = null;
        }
    }

}
