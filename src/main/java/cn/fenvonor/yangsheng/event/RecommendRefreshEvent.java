package cn.fenvonor.yangsheng.event;

/**
 * 刷新推荐锻炼
 */
public class RecommendRefreshEvent {
}
