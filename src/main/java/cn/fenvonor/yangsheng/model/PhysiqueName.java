/*
 * Serializable holder for a single physique name, which the search result tag adapters show as
 * each tag's text.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 体质名称
 * 
 */
public class PhysiqueName implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
