package cn.fenvonor.yangsheng.event;

/**
 * 热门食谱列表加载下一页（与菜谱首页的 LoadMoreEvent 分开，免得下面的首页跟着加载）
 */
public class HotCookbookLoadMoreEvent {
}
