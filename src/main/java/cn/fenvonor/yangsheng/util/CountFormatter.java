package cn.fenvonor.yangsheng.util;

/**
 * 数量的显示形式：一万以下原样显示，一万起以"万"为单位保留一位小数（舍去），如 12345 显示 "1.2万"
 */
public class CountFormatter {

    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        String tenThousands = String.valueOf(count / 1000 / 10.0);
        if (tenThousands.endsWith(".0")) {
            tenThousands = tenThousands.substring(0, tenThousands.length() - 2);
        }
        return tenThousands + "万";
    }
}
