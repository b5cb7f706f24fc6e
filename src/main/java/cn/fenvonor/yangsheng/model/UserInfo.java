/*
 * Serializable user profile: avatar, nick_name, symptoms, symptoms_desc and birthday as strings,
 * and sex, city and profession as ints. The getters and setters only read and write fields, and
 * nothing here checks the int codes or the birthday format, so every value is kept exactly as
 * given.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public class UserInfo implements Serializable {

	/**
	 * sex is 0 (保密), 1 (男) or 2 (女); city is a city_num and profession a ProfessionModel id.
	 */
	private String avatar;
	private String nick_name;
	private String symptoms;
	private String symptoms_desc;
	/**
	 * Being primitive ints, sex, city and profession read 0 until a setter or deserializer assigns
	 * them, so an unset value cannot be told apart from a real 0.
	 */
	private int sex;
	private String birthday;
	private int city;
	private int profession;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSymptoms() {
		return symptoms;
	}

	public void setSymptoms(String symptoms) {
		this.symptoms = symptoms;
	}

	public String getSymptoms_desc() {
		return symptoms_desc;
	}

	public void setSymptoms_desc(String symptoms_desc) {
		this.symptoms_desc = symptoms_desc;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getProfession() {
		return profession;
	}

	public void setProfession(int profession) {
		this.profession = profession;
	}
}
