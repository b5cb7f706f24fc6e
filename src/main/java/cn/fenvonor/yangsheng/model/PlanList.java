/*
 * Bundles Links and Meta values with two separate lists, Plan items from the db package and
 * HealthExerciseDetail entries in healths, each behind a getter and setter.
 */
package cn.fenvonor.yangsheng.model;

import cn.fenvonor.yangsheng.db.Plan;

import java.io.Serializable;
import java.util.List;

/**
 * 计划列表
 * 
 *
 */
public class PlanList implements Serializable {

	private Links _links;
	private Meta _meta;
	private List<Plan> items;
	/**
	 * Nothing here ties healths to items by size or order; each list is set and read on its own.
	 */
	private List<HealthExerciseDetail> healths;

	public List<HealthExerciseDetail> getHealths() {
		return healths;
	}

	public void setHealths(List<HealthExerciseDetail> healths) {
		this.healths = healths;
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

	public List<Plan> getItems() {
		return items;
	}

	public void setItems(List<Plan> items) {
		this.items = items;
	}

}
