/*
 * Groups an int id, a title, an intro text, two more int fields and a list of Question objects,
 * each with a plain getter and setter.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 体质测试题类
 *
 */
public class Answer implements Serializable {

	
	private int ans_id;
	private String ans_title;
	private String ans_intro;
	private int ques_num;
	private int actor_num;
	/**
	 * The setter keeps the caller's list reference rather than a copy, so later edits to that list
	 * show through getQuestions; nothing ties its size to ques_num.
	 */
	private List<Question> questions;
	public int getAns_id() {
		return ans_id;
	}
	public void setAns_id(int ans_id) {
		this.ans_id = ans_id;
	}
	public String getAns_title() {
		return ans_title;
	}
	public void setAns_title(String ans_title) {
		this.ans_title = ans_title;
	}
	public String getAns_intro() {
		return ans_intro;
	}
	public void setAns_intro(String ans_intro) {
		this.ans_intro = ans_intro;
	}
	public int getQues_num() {
		return ques_num;
	}
	public void setQues_num(int ques_num) {
		this.ques_num = ques_num;
	}
	public int getActor_num() {
		return actor_num;
	}
	public void setActor_num(int actor_num) {
		this.actor_num = actor_num;
	}
	public List<Question> getQuestions() {
		return questions;
	}
	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}
	

}
