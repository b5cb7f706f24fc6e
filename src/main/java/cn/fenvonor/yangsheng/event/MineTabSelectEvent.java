package cn.fenvonor.yangsheng.event;

/**
 * 选中“我的”标签
 */
public class MineTabSelectEvent {
}
