/*
 * Holds one act_id kept as a String, not a number; it is null until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 抽奖活动
 * 
 */
public class Lottery implements Serializable {

	private String act_id;

	public String getAct_id() {
		return act_id;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}
}
