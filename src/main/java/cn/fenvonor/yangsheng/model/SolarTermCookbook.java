/*
 * Wraps one list of CookbookDetail items, kept by reference, so the caller and this object share
 * the same list.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/***
 * 节气效对应的菜谱
 * 
 *
 */
public class SolarTermCookbook implements Serializable {
	
	private List<CookbookDetail> items;

	public List<CookbookDetail> getItems() {
		return items;
	}

	public void setItems(List<CookbookDetail> items) {
		this.items = items;
	}
	
	

}
