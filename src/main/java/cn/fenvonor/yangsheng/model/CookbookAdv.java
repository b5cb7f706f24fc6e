/*
 * Pairs one Advertisement in the all field with a list of Advertisement objects in part; both are
 * stored by reference and start as null.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 主页菜谱类
 * 
 *
 */
public class CookbookAdv implements Serializable {

	private Advertisement all;
	private List<Advertisement> part;
	public Advertisement getAll() {
		return all;
	}
	public void setAll(Advertisement all) {
		this.all = all;
	}
	public List<Advertisement> getPart() {
		return part;
	}
	public void setPart(List<Advertisement> part) {
		this.part = part;
	}
	
	

}
