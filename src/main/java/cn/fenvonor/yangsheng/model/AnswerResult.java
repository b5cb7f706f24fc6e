/*
 * Wraps a single Physique value, read and written through one getter and setter pair, and null
 * until set.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 测试结果
 * 
 *
 */
public class AnswerResult implements Serializable {

	private Physique symptom;

	public Physique getSymptom() {
		return symptom;
	}

	public void setSymptom(Physique symptom) {
		this.symptom = symptom;
	}

}
