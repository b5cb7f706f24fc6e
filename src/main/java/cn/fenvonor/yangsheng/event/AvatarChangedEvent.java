package cn.fenvonor.yangsheng.event;

/**
 * 头像或页面加载完成（关闭加载层）
 */
public class AvatarChangedEvent {
}
