package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 病痛
 * 
 */
public class Pain implements Serializable {

	/**
	 * son holds the symptoms under this one, each opening its own PainDetail.
	 */
	private int pain_id;
	private String name;
	private List<Pain> son;

	public int getPain_id() {
		return pain_id;
	}

	public void setPain_id(int pain_id) {
		this.pain_id = pain_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Pain> getSon() {
		return son;
	}

	public void setSon(List<Pain> son) {
		this.son = son;
	}
}
