/*
 * Bundles a Links value, a Meta value and a list of CollectionModel items, each stored and
 * returned by reference; for Java serialization to succeed, any Links or Meta set here must be
 * serializable too.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表
 * 
 *
 */
public class CollectionList implements Serializable {

	private Links _links;
    private Meta _meta;
    private List<CollectionModel> items;
	public Links get_links() {
		return _links;
	}
	public void set_links(Links _links) {
		this._links = _links;
	}
	public Meta get_meta() {
		return _meta;
	}
	public void set_meta(Meta _meta) {
		this._meta = _meta;
	}
	public List<CollectionModel> getItems() {
		return items;
	}
	public void setItems(List<CollectionModel> items) {
		this.items = items;
	}

    
}
