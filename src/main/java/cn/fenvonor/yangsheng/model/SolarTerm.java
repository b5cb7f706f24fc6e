/*
 * Holds one record of eleven values, eight strings and three ints, each behind a plain getter and
 * setter that store and return the value with no checks. Strings are null and ints zero until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 节气数据
 * 
 *
 */
public class SolarTerm implements Serializable {

	private String name;
	private int suit_id;
	private String suit_img;
	private String solar;
	/**
	 * suitable and suitable_desc are independent strings, as are taboo and taboo_desc; nothing
	 * here requires one of a pair to be set when the other is.
	 */
	private String suitable;
	private String suitable_desc;
	private String taboo;
	private String taboo_desc;
	private String share_url;
	/**
	 * praise and share_num are plain ints that no method here increments; they change only through
	 * their setters.
	 */
	private int praise;
	private int share_num;
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	
	public int getSuit_id() {
		return suit_id;
	}
	public void setSuit_id(int suit_id) {
		this.suit_id = suit_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSuit_img() {
		return suit_img;
	}
	public void setSuit_img(String suit_img) {
		this.suit_img = suit_img;
	}
	public String getSolar() {
		return solar;
	}
	public void setSolar(String solar) {
		this.solar = solar;
	}
	public String getSuitable() {
		return suitable;
	}
	public void setSuitable(String suitable) {
		this.suitable = suitable;
	}
	public String getSuitable_desc() {
		return suitable_desc;
	}
	public void setSuitable_desc(String suitable_desc) {
		this.suitable_desc = suitable_desc;
	}
	public String getTaboo() {
		return taboo;
	}
	public void setTaboo(String taboo) {
		this.taboo = taboo;
	}
	public String getTaboo_desc() {
		return taboo_desc;
	}
	public void setTaboo_desc(String taboo_desc) {
		this.taboo_desc = taboo_desc;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getShare_num() {
		return share_num;
	}
	public void setShare_num(int share_num) {
		this.share_num = share_num;
	}

}
