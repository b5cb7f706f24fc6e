/*
 * Holds one record of four strings, two ints and a long, each behind a plain getter and setter
 * with no checks. Every field is a string or a primitive, so Java serialization needs nothing more
 * from this class.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 广告数据实体类
 * 
 *
 */
public class Advertisement implements Serializable {

	private String adv_title;
	private String map_url;
	private String adv_img;
	private int adv_time;
	/**
	 * A long, unlike the int fields, so it can hold values beyond the int range; nothing here
	 * compares it with the current time.
	 */
	private long deadline;
	/**
	 * map_id is a String here, while CollectionModel stores map_id as an int, so matching the two
	 * needs a conversion.
	 */
	private String map_id;
	private int map_type;
	public String getAdv_title() {
		return adv_title;
	}
	public void setAdv_title(String adv_title) {
		this.adv_title = adv_title;
	}
	public String getMap_url() {
		return map_url;
	}
	public void setMap_url(String map_url) {
		this.map_url = map_url;
	}
	public String getAdv_img() {
		return adv_img;
	}
	public void setAdv_img(String adv_img) {
		this.adv_img = adv_img;
	}
	public int getAdv_time() {
		return adv_time;
	}
	public void setAdv_time(int adv_time) {
		this.adv_time = adv_time;
	}
	public long getDeadline() {
		return deadline;
	}
	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}
	public String getMap_id() {
		return map_id;
	}
	public void setMap_id(String map_id) {
		this.map_id = map_id;
	}
	public int getMap_type() {
		return map_type;
	}
	public void setMap_type(int map_type) {
		this.map_type = map_type;
	}

}
