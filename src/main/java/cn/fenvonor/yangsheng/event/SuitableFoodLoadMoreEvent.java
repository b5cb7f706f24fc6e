package cn.fenvonor.yangsheng.event;

/**
 * 宜吃食材列表加载下一页
 */
public class SuitableFoodLoadMoreEvent {
}
