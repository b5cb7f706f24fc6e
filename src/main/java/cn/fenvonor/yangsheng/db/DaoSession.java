/*
 * Holds the per-session Plan DAO. It copies PlanDao's configuration from the master's map, gives
 * the copy its own identity cache of the requested type, and registers the DAO so entity-based
 * session calls reach it.
 */
package cn.fenvonor.yangsheng.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig planDaoConfig;

    private final PlanDao planDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> Config) {
        super(db);

        // The configuration is cloned, so filling or clearing this session's cache leaves other
        // sessions untouched.
        planDaoConfig = Config.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        planDao = new PlanDao(planDaoConfig, this);

        registerDao(Plan.class, planDao);
    }
    
    public void clear() {
        planDaoConfig.clearIdentityScope();
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

}
