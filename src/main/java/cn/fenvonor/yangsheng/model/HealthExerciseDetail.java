/*
 * Holds one record of sixteen values, eight strings, six ints and two lists, each behind a plain
 * getter and setter that neither validates nor copies. One list holds AcupointDetail objects and
 * the other holds more HealthExerciseDetail objects, so a record can nest further records of its
 * own type. Every getter returns just what its setter last stored, with strings and lists null and
 * ints zero until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保健详情类
 * 
 *
 */
public class HealthExerciseDetail implements Serializable {

	private String share_content;

	/**
	 * Nothing here keeps acupoint_ids consistent with the acupoint list; each one changes only
	 * through its own setter.
	 */
	private List<AcupointDetail> acupoint;
	private String acupoint_ids;
	private String attention;
	private int collect;
	private int done_num;
	private int health_id;
	private String health_img;
	private String introduction;
	private String name;
	private int pain_id;
	private int praise;
	/**
	 * related holds objects of this same type, so records can nest; if an instance ends up in its
	 * own related list, Java serialization still copes with the cycle, but any code that walks
	 * related recursively must guard against it.
	 */
	private List<HealthExerciseDetail> related;
	private String share_img;
	private int share_num;
	private String video_url;

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public List<AcupointDetail> getAcupoint() {
		return acupoint;
	}

	public void setAcupoint(List<AcupointDetail> acupoint) {
		this.acupoint = acupoint;
	}

	public String getAcupoint_ids() {
		return acupoint_ids;
	}

	public void setAcupoint_ids(String acupoint_ids) {
		this.acupoint_ids = acupoint_ids;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getDone_num() {
		return done_num;
	}

	public void setDone_num(int done_num) {
		this.done_num = done_num;
	}

	public int getHealth_id() {
		return health_id;
	}

	public void setHealth_id(int health_id) {
		this.health_id = health_id;
	}

	public String getHealth_img() {
		return health_img;
	}

	public void setHealth_img(String health_img) {
		this.health_img = health_img;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPain_id() {
		return pain_id;
	}

	public void setPain_id(int pain_id) {
		this.pain_id = pain_id;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public List<HealthExerciseDetail> getRelated() {
		return related;
	}

	public void setRelated(List<HealthExerciseDetail> related) {
		this.related = related;
	}

	public String getShare_img() {
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}

	public int getShare_num() {
		return share_num;
	}

	public void setShare_num(int share_num) {
		this.share_num = share_num;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

}
