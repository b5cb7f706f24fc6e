package cn.fenvonor.yangsheng.event;

/**
 * 请求下一页相关食谱
 */
public class RequestCookbookEvent {
}
