package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 短信验证码发送结果
 * 
 */
public class SmsVertifyCode implements Serializable {

	/**
	 * The code itself goes to the phone, not to the app; callers only check that a result came.
	 */

}
