/*
 * Wraps one list of SolarTerm items, stored and returned by reference through a single getter and
 * setter.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 节气列表
 * 
 *
 */
public class Solar implements Serializable {

	private List<SolarTerm> items;

	public List<SolarTerm> getItems() {
		return items;
	}

	public void setItems(List<SolarTerm> items) {
		this.items = items;
	}

	
}
