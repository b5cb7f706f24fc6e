/*
 * Bundles a list of FoodDetail items with Links and Meta values; each setter stores its argument
 * by reference, and every field is null until its setter runs.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 食物列表
 *
 */
public class FoodList implements Serializable {

	private Links _links;
	private Meta _meta;
	private List<FoodDetail> items;

	public Links get_links() {
		return _links;
	}

	public void set_links(Links _links) {
		this._links = _links;
	}

	public List<FoodDetail> getItems() {
		return items;
	}

	public void setItems(List<FoodDetail> items) {
		this.items = items;
	}

	public Meta get_meta() {
		return _meta;
	}

	public void set_meta(Meta _meta) {
		this._meta = _meta;
	}

}
