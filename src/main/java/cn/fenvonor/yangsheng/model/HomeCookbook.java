/*
 * Wraps a single CookbookAdv value in items, stored by reference through one getter and setter
 * pair.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 首页菜谱列表
 * 
 *
 */
public class HomeCookbook implements Serializable {
	
	private CookbookAdv items;

	public CookbookAdv getItems() {
		return items;
	}

	public void setItems(CookbookAdv items) {
		this.items = items;
	}

}
