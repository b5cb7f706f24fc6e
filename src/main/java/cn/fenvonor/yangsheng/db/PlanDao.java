/*
 * Maps Plan objects to and from the PLAN table for greenDAO. Each field's ordinal in Properties
 * matches its column position in createTable and its cursor offset in readEntity. Plus one, it is
 * also the bind index in both bindValues methods, so all four must change together. Writes go
 * through bindValues and reads through readKey and readEntity, and after an insert the new row id
 * is written back into the entity.
 */
package cn.fenvonor.yangsheng.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class PlanDao extends AbstractDao<Plan, Long> {

    /**
     * The same name is also written literally into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "PLAN";

    /**
     * The first Property argument is the ordinal, the fourth flags the primary key and the last is
     * the SQL column name; only Id maps to "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Plan_id = new Property(1, int.class, "plan_id", false, "PLAN_ID");
        public final static Property Guid = new Property(2, String.class, "guid", false, "GUID");
        public final static Property Health_id = new Property(3, int.class, "health_id", false, "HEALTH_ID");
        public final static Property Start_time = new Property(4, long.class, "start_time", false, "START_TIME");
        public final static Property Timing = new Property(5, String.class, "timing", false, "TIMING");
        public final static Property Cycle_time = new Property(6, int.class, "cycle_time", false, "CYCLE_TIME");
        public final static Property Rate = new Property(7, String.class, "rate", false, "RATE");
        public final static Property End_time = new Property(8, long.class, "end_time", false, "END_TIME");
        public final static Property Is_remind = new Property(9, int.class, "is_remind", false, "IS_REMIND");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Insert_time = new Property(11, long.class, "insert_time", false, "INSERT_TIME");
        public final static Property Finish_times = new Property(12, long.class, "finish_times", false, "FINISH_TIMES");
        public final static Property Finish_rate = new Property(13, double.class, "finish_rate", false, "FINISH_RATE");
        public final static Property Last_finish_time = new Property(14, long.class, "last_finish_time", false, "LAST_FINISH_TIME");
        public final static Property Name = new Property(15, String.class, "name", false, "NAME");
        public final static Property Health_img = new Property(16, String.class, "health_img", false, "HEALTH_IMG");
        public final static Property Finishday = new Property(17, long.class, "finishday", false, "FINISHDAY");
    }


    /**
     * Builds the DAO from a configuration alone; DaoSession uses the two-argument form, which ties
     * the DAO to its session.
     */
    public PlanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PlanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE does nothing on an existing table; with false, it
        // fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert gets a fresh row id
        // that SQLite does not reuse from deleted rows. Besides _id, GUID, NAME and HEALTH_IMG are
        // the only nullable columns.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAN_ID\" INTEGER NOT NULL ," + // 1: plan_id
                "\"GUID\" TEXT," + // 2: guid
                "\"HEALTH_ID\" INTEGER NOT NULL ," + // 3: health_id
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: start_time
                "\"TIMING\" TEXT NOT NULL ," + // 5: timing
                "\"CYCLE_TIME\" INTEGER NOT NULL ," + // 6: cycle_time
                "\"RATE\" TEXT NOT NULL ," + // 7: rate
                "\"END_TIME\" INTEGER NOT NULL ," + // 8: end_time
                "\"IS_REMIND\" INTEGER NOT NULL ," + // 9: is_remind
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"INSERT_TIME\" INTEGER NOT NULL ," + // 11: insert_time
                "\"FINISH_TIMES\" INTEGER NOT NULL ," + // 12: finish_times
                "\"FINISH_RATE\" REAL NOT NULL ," + // 13: finish_rate
                "\"LAST_FINISH_TIME\" INTEGER NOT NULL ," + // 14: last_finish_time
                "\"NAME\" TEXT," + // 15: name
                "\"HEALTH_IMG\" TEXT," + // 16: health_img
                "\"FINISHDAY\" INTEGER NOT NULL );"); // 17: finishday
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, the DROP throws when the table is missing; DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        // Statements are reused across entities, so bindings are cleared first; otherwise a null
        // guid, name or health_img would leave the previous entity's value bound instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the _id column; leaving it unbound when id is null inserts NULL, and
            // SQLite then assigns a new key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPlan_id());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(3, guid);
        }
        stmt.bindLong(4, entity.getHealth_id());
        stmt.bindLong(5, entity.getStart_time());
        // timing and rate are bound with no null check, matching their NOT NULL columns, so both
        // must be set before the entity is written.
        stmt.bindString(6, entity.getTiming());
        stmt.bindLong(7, entity.getCycle_time());
        stmt.bindString(8, entity.getRate());
        stmt.bindLong(9, entity.getEnd_time());
        stmt.bindLong(10, entity.getIs_remind());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getInsert_time());
        stmt.bindLong(13, entity.getFinish_times());
        // finish_rate is the only REAL column and so the only bindDouble call.
        stmt.bindDouble(14, entity.getFinish_rate());
        stmt.bindLong(15, entity.getLast_finish_time());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(16, name);
        }
 
        String health_img = entity.getHealth_img();
        if (health_img != null) {
            stmt.bindString(17, health_img);
        }
        // Index 18 is ordinal 17 plus one, since statement parameters count from 1.
        stmt.bindLong(18, entity.getFinishday());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        // Same bindings as the DatabaseStatement overload but against Android's SQLiteStatement;
        // the two must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPlan_id());
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(3, guid);
        }
        stmt.bindLong(4, entity.getHealth_id());
        stmt.bindLong(5, entity.getStart_time());
        stmt.bindString(6, entity.getTiming());
        stmt.bindLong(7, entity.getCycle_time());
        stmt.bindString(8, entity.getRate());
        stmt.bindLong(9, entity.getEnd_time());
        stmt.bindLong(10, entity.getIs_remind());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getInsert_time());
        stmt.bindLong(13, entity.getFinish_times());
        stmt.bindDouble(14, entity.getFinish_rate());
        stmt.bindLong(15, entity.getLast_finish_time());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(16, name);
        }
 
        String health_img = entity.getHealth_img();
        if (health_img != null) {
            stmt.bindString(17, health_img);
        }
        stmt.bindLong(18, entity.getFinishday());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice of the row, read as null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same mapping can
        // read rows whose Plan columns come after others. Only the four nullable columns are
        // checked for NULL.
        Plan entity = new Plan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // plan_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // guid
            cursor.getInt(offset + 3), // health_id
            cursor.getLong(offset + 4), // start_time
            cursor.getString(offset + 5), // timing
            cursor.getInt(offset + 6), // cycle_time
            cursor.getString(offset + 7), // rate
            cursor.getLong(offset + 8), // end_time
            cursor.getInt(offset + 9), // is_remind
            cursor.getInt(offset + 10), // status
            cursor.getLong(offset + 11), // insert_time
            cursor.getLong(offset + 12), // finish_times
            cursor.getDouble(offset + 13), // finish_rate
            cursor.getLong(offset + 14), // last_finish_time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // name
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // health_img
            cursor.getLong(offset + 17) // finishday
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        // Fills an existing instance in place, overwriting every field with the same offsets as
        // the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlan_id(cursor.getInt(offset + 1));
        entity.setGuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHealth_id(cursor.getInt(offset + 3));
        entity.setStart_time(cursor.getLong(offset + 4));
        entity.setTiming(cursor.getString(offset + 5));
        entity.setCycle_time(cursor.getInt(offset + 6));
        entity.setRate(cursor.getString(offset + 7));
        entity.setEnd_time(cursor.getLong(offset + 8));
        entity.setIs_remind(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setInsert_time(cursor.getLong(offset + 11));
        entity.setFinish_times(cursor.getLong(offset + 12));
        entity.setFinish_rate(cursor.getDouble(offset + 13));
        entity.setLast_finish_time(cursor.getLong(offset + 14));
        entity.setName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHealth_img(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFinishday(cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Plan entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so later updates and deletes of
        // that object target the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Plan entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Plan entity) {
        // True when id is set, which updateKeyAfterInsert and readEntity both do for stored rows.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh Plan rows in place rather than treating
        // them as read-only.
        return true;
    }
    
}
