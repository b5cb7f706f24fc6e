/*
 * Pads integers to at least two digits.
 */
package cn.fenvonor.yangsheng.util.helper;

import java.text.DecimalFormat;

public class NumberFormatUtils {
	
	/**
	 * 
	 * formatTwoDigits当个数个字填充两位数：01, 02
	 */
	public static String formatTwoDigits(int no) {
	    // 5 gives "05", while 123 stays "123".
	    DecimalFormat formatter = new DecimalFormat("00");
	    
	    return formatter.format(no);
	}
}
