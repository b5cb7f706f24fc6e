package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 体质
 * 
 */
public class Physique implements Serializable {

	/**
	 * main is the main physique; both and prefer are never null on a result the server sends.
	 */
	private String main;
	private String desc;
	private String[] both;
	private String[] prefer;

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String[] getBoth() {
		return both;
	}

	public void setBoth(String[] both) {
		this.both = both;
	}

	public String[] getPrefer() {
		return prefer;
	}

	public void setPrefer(String[] prefer) {
		this.prefer = prefer;
	}
}
