/*
 * Holds an int modify_id and a content string, each with a plain getter and setter and no
 * validation of either.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 意见信息类
 * 
 *
 */
public class Feedback implements Serializable {

	private int modify_id;
	private String content;
	public int getModify_id() {
		return modify_id;
	}
	public void setModify_id(int modify_id) {
		this.modify_id = modify_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
