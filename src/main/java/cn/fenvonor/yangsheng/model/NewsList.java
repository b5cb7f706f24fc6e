package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表
 * 
 */
public class NewsList implements Serializable {

	/**
	 * News, Meta and Links are written along with this object, so each must be Serializable.
	 */
	private Links _links;
	private Meta _meta;
	private List<News> items;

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

	public List<News> getItems() {
		return items;
	}

	public void setItems(List<News> items) {
		this.items = items;
	}
}
