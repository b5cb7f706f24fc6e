/*
 * Writes PLAN rows through the app's generated DAO classes and reads them back, checking field
 * values, column positions and a query by health id. A second test runs the dev open helper's
 * upgrade on a filled table. Each test uses its own database file, so the tests share no rows.
 */
package cn.fenvonor.yangsheng.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local plan store: PLAN rows written and read back through the app's own DAO classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest names YsApp, which this test does not need
public class PlanStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a Plan with a null id, so insert assigns one, filling every constructor argument in
     * order; only the plan id and the name vary between calls.
     */
    private static Plan plan(int planId, String name) {
        return new Plan(null, planId, "g-1", 7, 1000L, "07:30", 21, "1,3,5", 2000L,
                1, 0, 3000L, 4L, 0.5, 5000L, name, null, 6000L);
    }

    @Test
    public void planWrittenAndReadBackInColumnOrder() {
        PlanDao dao = DaoMaster.newDevSession(context, "plans.db").getPlanDao();
        Plan saved = plan(42, "八段锦");
        // insert writes the new row id back into the entity, which the next assert checks.
        long id = dao.insert(saved);
        assertEquals(Long.valueOf(id), saved.getId());

        // detachAll clears the DAO's identity scope, so load reads the row from the database
        // instead of handing back the cached saved instance.
        dao.detachAll();
        Plan read = dao.load(id);
        assertEquals(42, read.getPlan_id());
        assertEquals("g-1", read.getGuid());
        assertEquals(7, read.getHealth_id());
        assertEquals("07:30", read.getTiming());
        assertEquals(21, read.getCycle_time());
        assertEquals("1,3,5", read.getRate());
        assertEquals(0.5, read.getFinish_rate(), 0);
        assertEquals("八段锦", read.getName());
        assertNull(read.getHealth_img());
        assertEquals(6000L, read.getFinishday());

        // each property's ordinal is the column it is stored in
        Cursor c = dao.getDatabase().rawQuery("SELECT * FROM PLAN", null);
        try {
            // Finishday is the last property, so its ordinal plus one must equal the column count
            // of SELECT *. Rate and Finish_rate are spot checks that name and position agree.
            assertEquals(PlanDao.Properties.Finishday.ordinal + 1, c.getColumnCount());
            assertEquals(PlanDao.Properties.Rate.columnName, c.getColumnName(PlanDao.Properties.Rate.ordinal));
            assertEquals(PlanDao.Properties.Finish_rate.columnName,
                    c.getColumnName(PlanDao.Properties.Finish_rate.ordinal));
        } finally {
            c.close();
        }

        List<Plan> byHealth = dao.queryBuilder().where(PlanDao.Properties.Health_id.eq(7)).build().list();
        assertEquals(1, byHealth.size());
        dao.getDatabase().close();
    }

    @Test
    public void upgradeDropsStoredPlans() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "upgrade.db");
        Database db = helper.getWritableDb();
        new DaoMaster(db).newSession().getPlanDao().insert(plan(1, "太极"));

        // Calls onUpgrade directly from version 1 to SCHEMA_VERSION. The zero count shows the
        // stored row is gone, and the insert that follows shows the table exists again.
        helper.onUpgrade(db, 1, DaoMaster.SCHEMA_VERSION);

        PlanDao dao = new DaoMaster(db).newSession().getPlanDao();
        assertEquals(0, dao.count());
        assertNotNull(dao.insert(plan(2, "五禽戏")));
        helper.close();
    }
}
