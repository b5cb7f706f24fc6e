/*
 * Bundles a list of HealthExerciseDetail items with Meta and Links values; each setter stores its
 * argument unchanged and each getter hands back that same reference, null if never set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保健锻炼列表
 * 
 *
 */
public class HealthExercise implements Serializable {

	private List<HealthExerciseDetail> items;
	private Meta _meta;
	private Links _links;
	public List<HealthExerciseDetail> getItems() {
		return items;
	}
	public void setItems(List<HealthExerciseDetail> items) {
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
