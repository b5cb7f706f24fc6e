package cn.fenvonor.yangsheng.event;

/**
 * 手机号已变更
 */
public class PhoneChangedEvent {
}
