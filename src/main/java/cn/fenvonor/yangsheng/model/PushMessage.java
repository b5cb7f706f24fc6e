package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 推送消息
 * 
 */
public class PushMessage implements Serializable {

	/**
	 * Parsed from the push content. activity is the decimal index of the screen to open.
	 */
	private String id;
	private String activity;
	private String plan;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}
}
