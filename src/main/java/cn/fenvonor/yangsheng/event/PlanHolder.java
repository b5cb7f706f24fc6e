/*
 * The no-argument constructor passes null, so getPlan returns null for an event that only asks for
 * a refresh.
 */
package cn.fenvonor.yangsheng.event;

import cn.fenvonor.yangsheng.db.Plan;

/**
 * 计划变更；plan 为空表示只需刷新
 */
public class PlanHolder {

    private final Plan plan;

    public PlanHolder() {
        this(null);
    }

    public PlanHolder(Plan plan) {
        this.plan = plan;
    }

    public Plan getPlan() {
        return plan;
    }
}
