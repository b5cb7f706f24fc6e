/*
 * Holds one food record of sixteen values, eleven strings, four ints and a list of PhysiqueName
 * entries, each in a private field behind a plain getter and setter. No method validates, copies
 * or derives anything, so every getter returns exactly what its setter last stored, with strings
 * and the list null and ints zero until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 食物实体类
 * 
 *
 */
public class FoodDetail implements Serializable {

	private String share_content;
	private String choice;
	private int collect;
	private String effect;
	private String food_taboo;
	private int hots;
	private String introduction;
	private String material_property;
	private String name;
	private int sc_id;
	private String sc_img;
	private String share_img;
	/**
	 * share_num is a plain int that no method here increments, so it changes only through
	 * setShare_num.
	 */
	private int share_num;
	private String share_url;
	/**
	 * The symptom string and symptomlist are set independently; nothing here keeps the two in
	 * step, so one may be filled while the other stays null.
	 */
	private String symptom;

	/**
	 * setSymptomlist keeps the caller's list reference rather than a copy, so later edits made
	 * through either reference are seen by both.
	 */
	private List<PhysiqueName> symptomlist;

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getFood_taboo() {
		return food_taboo;
	}

	public void setFood_taboo(String food_taboo) {
		this.food_taboo = food_taboo;
	}

	public int getHots() {
		return hots;
	}

	public void setHots(int hots) {
		this.hots = hots;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getMaterial_property() {
		return material_property;
	}

	public void setMaterial_property(String material_property) {
		this.material_property = material_property;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSc_id() {
		return sc_id;
	}

	public void setSc_id(int sc_id) {
		this.sc_id = sc_id;
	}

	public String getSc_img() {
		return sc_img;
	}

	public void setSc_img(String sc_img) {
		this.sc_img = sc_img;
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

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public List<PhysiqueName> getSymptomlist() {
		return symptomlist;
	}

	public void setSymptomlist(List<PhysiqueName> symptomlist) {
		this.symptomlist = symptomlist;
	}

}
