package cn.fenvonor.yangsheng.event;

/**
 * 刷新首页资讯
 */
public class NewsEvent {
}
