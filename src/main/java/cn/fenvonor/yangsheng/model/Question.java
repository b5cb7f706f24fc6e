/*
 * Serializable test question holding an int id, a title and its Option list; getOptions returns
 * the stored list itself, so changes through it affect this Question.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 测试题目
 * 
 */
public class Question implements Serializable {

	private int ques_id;
	private String ques_title;
	private List<Option> options;

	public int getQues_id() {
		return ques_id;
	}

	public void setQues_id(int ques_id) {
		this.ques_id = ques_id;
	}

	public String getQues_title() {
		return ques_title;
	}

	public void setQues_title(String ques_title) {
		this.ques_title = ques_title;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}
}
