/*
 * Wraps one list of HotCookbook items, kept by reference, so a null or empty list passes through
 * unchanged.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 热门菜谱列表
 * 
 *
 */
public class HotCookbookList implements Serializable {

	private List<HotCookbook> items;

	public List<HotCookbook> getItems() {
		return items;
	}

	public void setItems(List<HotCookbook> items) {
		this.items = items;
	}

	
}
