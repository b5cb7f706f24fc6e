package cn.fenvonor.yangsheng.ui.view.timepicker;

/**
 * 滚轮当前项改变的回调
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    当前项改变的滚轮
     * @param oldValue 原来的索引
     * @param newValue 新的索引
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
