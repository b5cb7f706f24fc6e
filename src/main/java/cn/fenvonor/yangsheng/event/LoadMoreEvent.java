package cn.fenvonor.yangsheng.event;

/**
 * 食谱列表加载下一页
 */
public class LoadMoreEvent {
}
