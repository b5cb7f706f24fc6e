package cn.fenvonor.yangsheng.ui.view.timepicker;

/**
 * Gives the text of each wheel item. The pickers here use NumericWheelAdapter directly.
 */
public interface WheelDataSource {

	/**
	 * 获取滚轮控件索引项
	 */
	int getCurrentIndex();

	/**
	 * 获取滚轮控件索引项文本
	 * @param index 索引项.
	 */
	String getItem(int index);

	/**
	 * 获取滚轮控件项数
	 */
	int getItemCount();
}
