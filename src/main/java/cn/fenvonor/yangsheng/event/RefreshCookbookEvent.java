package cn.fenvonor.yangsheng.event;

/**
 * 刷新推荐食谱
 */
public class RefreshCookbookEvent {
}
