package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

/**
 * 病痛详情
 * 
 */
public class PainDetail implements Serializable {

	/**
	 * name is the pain's name; pain is the cause text; health lists the exercises for it.
	 */
	private String name;
	private String pain;
	private List<HealthExerciseDetail> health;

	public String getName() {
		return name;
	}

	public String getPain() {
		return pain;
	}

	public void setPain(String pain) {
		this.pain = pain;
	}

	public List<HealthExerciseDetail> getHealth() {
		return health;
	}

	public void setHealth(List<HealthExerciseDetail> health) {
		this.health = health;
	}
}
