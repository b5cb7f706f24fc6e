package cn.fenvonor.yangsheng.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则校验与查找
 */
public class RegexUtils {

    /**
     * Whether the whole input matches regex.
     */
    public static boolean matches(String input, String regex) {
        return Pattern.matches(regex, input);
    }

    /**
     * The first part of input that matches regex, or null when none does.
     */
    public static String findFirst(String input, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        return matcher.find() ? matcher.group() : null;
    }
}
