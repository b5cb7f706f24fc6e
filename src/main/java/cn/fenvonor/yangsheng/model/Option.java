/*
 * Holds op_id and op_content strings behind plain getters and setters; the id is a String, not an
 * int, so compare it with equals.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 题目的选项
 * 
 */
public class Option implements Serializable {

	private String op_id;
	private String op_content;
	public String getOp_id() {
		return op_id;
	}
	public void setOp_id(String op_id) {
		this.op_id = op_id;
	}
	public String getOp_content() {
		return op_content;
	}
	public void setOp_content(String op_content) {
		this.op_content = op_content;
	}

}
