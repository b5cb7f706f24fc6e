package cn.fenvonor.yangsheng.event;

/**
 * 刷新首页
 */
public class HomeRefreshEvent {
}
