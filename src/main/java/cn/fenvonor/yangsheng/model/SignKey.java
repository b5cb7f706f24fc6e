/*
 * Holds a long exp_time and a sign_key string behind plain getters and setters; nothing here
 * compares exp_time with any clock.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 签名对象
 * 
 *
 */
public class SignKey implements Serializable {

	private long exp_time;
	private String sign_key;
	public long getExp_time() {
		return exp_time;
	}
	public void setExp_time(long exp_time) {
		this.exp_time = exp_time;
	}
	public String getSign_key() {
		return sign_key;
	}
	public void setSign_key(String sign_key) {
		this.sign_key = sign_key;
	}
	

}
