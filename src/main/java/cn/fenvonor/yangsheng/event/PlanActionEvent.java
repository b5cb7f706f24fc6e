/*
 * An immutable event holding a tab index; the value is not checked against the number of tabs.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 切换到首页的第 position 个标签
 */
public class PlanActionEvent {

    private final int position;

    public PlanActionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
