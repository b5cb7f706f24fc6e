/*
 * Holds the bound phone number as a String, so leading zeros and a plus sign are kept; it is null
 * until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 绑定的手机号
 * 
 */
public class Mobile implements Serializable {

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
