/*
 * Holds two strings, guid and login_cookie, each with a plain getter and setter; neither is
 * checked, trimmed or encoded here.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 登录类
 * 
 *
 */
public class Login implements Serializable {

	private String guid;
	private String login_cookie;
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getLogin_cookie() {
		return login_cookie;
	}
	public void setLogin_cookie(String login_cookie) {
		this.login_cookie = login_cookie;
	}
	
}
