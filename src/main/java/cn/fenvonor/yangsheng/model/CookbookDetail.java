/*
 * A Serializable data holder for one cookbook entry, with one getter and one setter per field and
 * no other logic. Because it is Serializable, the element types of its lists, PhysiqueName and
 * FoodDetail, must be Serializable too, or writing an object that holds them fails. Renaming a
 * field changes its serialized form and any mapping that matches fields by name.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 食谱详情
 * 
 */
public class CookbookDetail implements Serializable {

	/**
	 * Listed items carry only the first fields; the detail adds the rest.
	 */
	private int cook_id;
	private String name;
	private String cook_img;
	private String introduction;
	private String symptom;
	/**
	 * Its element type must be Serializable for this object to serialize; the list is null until
	 * set.
	 */
	private List<PhysiqueName> symptomlist;
	private String main_ingredients;
	private String batching;
	private String practice;
	/**
	 * Its FoodDetail elements are written along with this object when it is serialized.
	 */
	private List<FoodDetail> ingredients;
	/**
	 * hots and collect are ints, so they read 0 until set, never null.
	 */
	private int hots;
	private int collect;
	private String share_content;
	private String share_url;
	private String share_img;

	public int getCook_id() {
		return cook_id;
	}

	public void setCook_id(int cook_id) {
		this.cook_id = cook_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCook_img() {
		return cook_img;
	}

	public void setCook_img(String cook_img) {
		this.cook_img = cook_img;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	/**
	 * Returns the stored list itself, not a copy; changes made through it change this object.
	 */
	public List<PhysiqueName> getSymptomlist() {
		return symptomlist;
	}

	public void setSymptomlist(List<PhysiqueName> symptomlist) {
		this.symptomlist = symptomlist;
	}

	public String getMain_ingredients() {
		return main_ingredients;
	}

	public void setMain_ingredients(String main_ingredients) {
		this.main_ingredients = main_ingredients;
	}

	public String getBatching() {
		return batching;
	}

	public void setBatching(String batching) {
		this.batching = batching;
	}

	public String getPractice() {
		return practice;
	}

	public void setPractice(String practice) {
		this.practice = practice;
	}

	public List<FoodDetail> getIngredients() {
		return ingredients;
	}

	/**
	 * Stores the given list reference as is, without copying.
	 */
	public void setIngredients(List<FoodDetail> ingredients) {
		this.ingredients = ingredients;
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
