/*
 * Opens the plan database file when init is called and hands out one DaoSession built on its
 * writable connection. getInstance returns null until init runs. Each further call to init opens a
 * new session that replaces the old one.
 */
package cn.fenvonor.yangsheng.db;

import android.content.Context;

/**
 * 本地计划库：应用启动时打开，全应用共用一个 DaoSession
 */
public class GreenDaoManager {

    private static final String DB_NAME = "yangsheng.db";

    private static GreenDaoManager instance;

    private final DaoSession mSession;

    private GreenDaoManager(Context context) {
        mSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, DB_NAME).getWritableDb()).newSession();
    }

    /** Opens the database; called once by the Application. */
    public static synchronized void init(Context context) {
        instance = new GreenDaoManager(context.getApplicationContext());
    }

    public static synchronized GreenDaoManager getInstance() {
        return instance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}
