package cn.fenvonor.yangsheng.event;

/**
 * 引导层已显示过
 */
public class GuideShownEvent {
}
