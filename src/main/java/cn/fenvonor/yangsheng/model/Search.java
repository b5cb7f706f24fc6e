/*
 * Carries a list of CookbookDetail entries and a list of FoodDetail entries, each with a getter
 * and setter; the fields have package access, so classes in the same package can also reach them
 * directly.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索返回类
 * 
 *
 */
public class Search implements Serializable {

	List<CookbookDetail> cookBook;
	List<FoodDetail> ingredients;
	public List<FoodDetail> getIngredients() {
		return ingredients;
	}
	public void setIngredients(List<FoodDetail> ingredients) {
		this.ingredients = ingredients;
	}
	public List<CookbookDetail> getCookBook() {
		return cookBook;
	}
	public void setCookBook(List<CookbookDetail> cookBook) {
		this.cookBook = cookBook;
	}

}
