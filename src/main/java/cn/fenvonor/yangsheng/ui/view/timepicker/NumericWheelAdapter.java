package cn.fenvonor.yangsheng.ui.view.timepicker;

/**
 * 数字滚轮数据：min..max，每项文本即数字
 */
public class NumericWheelAdapter implements WheelDataSource {

    private final int minValue;
    private final int maxValue;
    private int currentIndex;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        return String.valueOf(minValue + index);
    }

    @Override
    public int getItemCount() {
        return maxValue - minValue + 1;
    }
}
