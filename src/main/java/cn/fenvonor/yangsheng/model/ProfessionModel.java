package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 职业
 * 
 */
public class ProfessionModel implements Serializable {

	/**
	 * Read from assets/profession.json; id is what the server stores as the user's profession.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
