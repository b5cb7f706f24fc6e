package cn.fenvonor.yangsheng.event;

/**
 * 登录成功
 */
public class LoginSuccessEvent {
}
