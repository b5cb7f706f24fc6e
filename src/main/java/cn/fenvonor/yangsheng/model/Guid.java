package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 用户操作的结果
 * 
 */
public class Guid implements Serializable {

	/**
	 * Only a non-null result matters to the callers.
	 */
	private String guid;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
