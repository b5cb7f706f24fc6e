/*
 * Bundles a list of Feedback items with Links and Meta values; the setters store the given
 * references as they are, so null and empty lists pass through unchanged.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 意见列表
 * 
 *
 */
public class FeedbackList implements Serializable {

	private List<Feedback> items;
	private Links _links;
    private Meta _meta;
	public List<Feedback> getItems() {
		return items;
	}
	public void setItems(List<Feedback> items) {
		this.items = items;
	}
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

	
    
}
