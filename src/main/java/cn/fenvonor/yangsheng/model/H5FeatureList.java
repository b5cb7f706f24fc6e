/*
 * Bundles a list of H5Feature items with Meta and Links values behind getters and setters; the
 * list is kept by reference, so the caller and this object share it.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页广告列表
 *
 */
public class H5FeatureList implements Serializable {

	private List<H5Feature> items;
	private Meta _meta;
	private Links _links;

	public List<H5Feature> getItems() {
		return items;
	}

	public void setItems(List<H5Feature> items) {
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
