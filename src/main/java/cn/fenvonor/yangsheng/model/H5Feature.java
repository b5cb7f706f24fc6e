/*
 * Holds one record of six strings and an int h_id, each behind a plain getter and setter with no
 * checks. With only strings and an int, Java serialization needs nothing more from this class.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 首页广告数据实体类
 * 
 *
 */
public class H5Feature implements Serializable {

	private String share_content;
	private String h_pic;
	/**
	 * h_url, out_link and img_url are separate strings; nothing here picks between them or checks
	 * that any of them holds a well-formed address.
	 */
	private String h_url;
	private int h_id;
	private String h_title;
	private String out_link;
	private String img_url;

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getH_pic() {
		return h_pic;
	}

	public void setH_pic(String h_pic) {
		this.h_pic = h_pic;
	}

	public String getH_url() {
		return h_url;
	}

	public void setH_url(String h_url) {
		this.h_url = h_url;
	}

	public int getH_id() {
		return h_id;
	}

	public void setH_id(int h_id) {
		this.h_id = h_id;
	}

	public String getH_title() {
		return h_title;
	}

	public void setH_title(String h_title) {
		this.h_title = h_title;
	}

	public String getOut_link() {
		return out_link;
	}

	public void setOut_link(String out_link) {
		this.out_link = out_link;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

}
