/*
 * Holds one record of five strings and two ints (acupoint_id and collect), each in a private field
 * behind a plain getter and setter. No method checks, copies or derives a value, so every getter
 * returns exactly what its setter last stored. Strings are null and ints zero until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 穴位实体类
 * 
 *
 */
public class AcupointDetail implements Serializable {

	private String share_content;
	private String acupoint_desc;
	private int acupoint_id;
	private String acupoint_img;
	/**
	 * Stored as a plain int with no range check, and it stays 0 until setCollect is called.
	 */
	private int collect;
	private String name;
	private String share_img;
	public String getShare_content() {
		return share_content;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
	public String getAcupoint_desc() {
		return acupoint_desc;
	}
	public void setAcupoint_desc(String acupoint_desc) {
		this.acupoint_desc = acupoint_desc;
	}
	public int getAcupoint_id() {
		return acupoint_id;
	}
	public void setAcupoint_id(int acupoint_id) {
		this.acupoint_id = acupoint_id;
	}
	public String getAcupoint_img() {
		return acupoint_img;
	}
	public void setAcupoint_img(String acupoint_img) {
		this.acupoint_img = acupoint_img;
	}
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShare_img() {
		return share_img;
	}
	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}
	
}
