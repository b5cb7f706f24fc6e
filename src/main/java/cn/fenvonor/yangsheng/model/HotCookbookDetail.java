/*
 * A Serializable holder for a category's picture and description strings; both stay null until
 * set, and nothing is checked.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 热门食谱分类详情
 * 
 */
public class HotCookbookDetail implements Serializable {

	private String class_pic;
	private String description;

	public String getClass_pic() {
		return class_pic;
	}

	public void setClass_pic(String class_pic) {
		this.class_pic = class_pic;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
