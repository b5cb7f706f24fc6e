/*
 * Null-tolerant string checks used in place of direct String calls.
 */
package cn.fenvonor.yangsheng.util.helper;

public class StringUtils {
	
	 public static boolean isEmpty(String s) {
	        // Strings of only whitespace count as empty too.
	        return s == null || s.trim().length() == 0;
	    }
	
	 /**
	  * 
	  * 和null安全的比较
	  * equalsNullSafe
	  */
	 public static boolean equalsNullSafe(String a, String b) {
		if (a == b) {
			return true;
		}
		
		return a != null && a.equals(b);
	}
	 
	 /**
	  * 
	  * 和null安全的不区分大小写比较
	  */
	 public static boolean equalsIgnoreCaseNullSafe(String a, String b) {
		// Unlike equalsNullSafe, two nulls give false here, because only a non-null a can match.
		return a != null && a.equalsIgnoreCase(b);
	 }
	 
	 /**
	  * 
	  * 和null安全的包含判断
	  */
	 public static boolean containsNullSafe(String a, String b) {
		// A null a gives false; b is passed straight to contains.
		return a != null && a.contains(b);
	 }
	 
	 /**
	  * 
	  * null转为""
	  */
	 public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	 }
     
}
