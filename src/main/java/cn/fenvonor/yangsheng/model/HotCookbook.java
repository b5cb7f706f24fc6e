/*
 * A Serializable holder for one category: an int class_id, plus class_name and favicon strings;
 * class_id reads 0 until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 热门食谱分类
 * 
 */
public class HotCookbook implements Serializable {

	private int class_id;
	private String class_name;
	private String favicon;

	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getFavicon() {
		return favicon;
	}

	public void setFavicon(String favicon) {
		this.favicon = favicon;
	}
}
