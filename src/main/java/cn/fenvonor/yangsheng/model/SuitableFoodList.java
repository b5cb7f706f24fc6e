/*
 * Holds an int class_id and three strings, class_name, class_pic and favicon, all private.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 适宜对应的食材
 * 
 *
 */
public class SuitableFoodList implements Serializable {

	private int class_id;
	private String class_name;
	private String class_pic;
	private String favicon;
	
}
