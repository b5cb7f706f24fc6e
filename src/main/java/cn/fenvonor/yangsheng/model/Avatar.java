/*
 * Holds the single url of an upload result; it stays null until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 上传头像的结果
 * 
 */
public class Avatar implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
