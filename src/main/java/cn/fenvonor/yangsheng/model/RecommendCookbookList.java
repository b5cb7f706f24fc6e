/*
 * Bundles a list of CookbookDetail items with Meta and Links values behind getters and setters.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐菜谱列表
 * 
 *
 */
public class RecommendCookbookList implements Serializable {

	private Links _links;
    private Meta _meta;
	/**
	 * Unlike the other two fields, items is public, so code can read or replace it directly
	 * without going through setItems.
	 */
	public List<CookbookDetail> items;
	public List<CookbookDetail> getItems() {
		return items;
	}
	public void setItems(List<CookbookDetail> items) {
		this.items = items;
	}
	public Meta get_meta() {
		return _meta;
	}
	public void set_meta(Meta _meta) {
		this._meta = _meta;
	}
	public Links get_links() {
		return _links;
	}
	public void set_links(Links _links) {
		this._links = _links;
	}

	

}
