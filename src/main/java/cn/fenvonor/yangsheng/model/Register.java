/*
 * Holds guid and login_cookie strings like Login, but as a separate type, so one cannot be
 * assigned to the other.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 注册信息类
 * 
 *
 */
public class Register implements Serializable {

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
