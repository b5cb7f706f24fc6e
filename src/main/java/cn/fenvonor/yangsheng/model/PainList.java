/*
 * Wraps one list of Pain items, stored and returned by reference through a single getter and
 * setter.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 体质分类模块
 * 
 *
 */
public class PainList implements Serializable {

	private List<Pain> items;

	public List<Pain> getItems() {
		return items;
	}

	public void setItems(List<Pain> items) {
		this.items = items;
	}

}
