package cn.fenvonor.yangsheng.db;

import java.util.Map;

import org.a.a.c_2;
import org.a.a.f.d_2;
import org.a.a.g.a_2;

public class DaoSession extends c_2 {

    private final a_2 planDaoConfig;

    private final PlanDao planDao;

    public DaoSession(org.a.a.d.a_2 db, d_2 type,
            Map<Class<? extends org.a.a.a_2<?, ?>>, a_2> Config) {
        super(db);

        // Throws NullPointerException if the map has no PlanDao.class entry. DaoMaster's
        // constructor registers that entry.
        planDaoConfig = Config.get(PlanDao.class).a();
        planDaoConfig.a(type);

        planDao = new PlanDao(planDaoConfig, this);

        registerDao(Plan.class, planDao);
    }
    
    public void clear() {
        planDaoConfig.c();
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

}
