/*
 * A Serializable data holder for one news item, with only getters and setters. relate nests more
 * News objects of the same type, so serializing one item also writes each related item and their
 * own relate lists.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯
 * 
 */
public class News implements Serializable {

	/**
	 * pub_time is in seconds.
	 */
	private int news_id;
	private String title;
	/**
	 * A list of picture strings, not a single one; it may be null or empty, so check it before
	 * reading index 0.
	 */
	private List<String> title_pic;
	private String source;
	private int views;
	/**
	 * A long holding seconds; multiply by 1000 for Java's millisecond times, e.g. 1500000000
	 * becomes 1500000000000.
	 */
	private long pub_time;
	private String content;
	private int hots;
	private int collect;
	/**
	 * Holds items of this same type; each may carry its own relate list.
	 */
	private List<News> relate;
	private String share_content;
	private String share_url;
	private String share_img;

	public int getNews_id() {
		return news_id;
	}

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getTitle_pic() {
		// Returns the stored list itself, not a copy.
		return title_pic;
	}

	public void setTitle_pic(List<String> title_pic) {
		this.title_pic = title_pic;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public long getPub_time() {
		return pub_time;
	}

	public void setPub_time(long pub_time) {
		this.pub_time = pub_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getHots() {
		return hots;
	}

	public void setHots(int hots) {
		this.hots = hots;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public List<News> getRelate() {
		return relate;
	}

	public void setRelate(List<News> relate) {
		this.relate = relate;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_img() {
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}
}
