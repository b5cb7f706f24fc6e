package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 城市
 * 
 */
public class CityModel implements Serializable {

	/**
	 * Filled from the citys table of the province/city database, not from the server.
	 */
	private String name;
	private long city_num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCity_num() {
		return city_num;
	}

	public void setCity_num(long city_num) {
		this.city_num = city_num;
	}
}
