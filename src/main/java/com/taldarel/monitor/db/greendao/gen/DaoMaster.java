/*
 * Registers the ListBean and ExceptionRequest DAOs with greenDAO at schema version 1 and builds
 * sessions that share their config map. DevOpenHelper opens the named database and creates both
 * tables on first open. On an upgrade it drops both tables and creates them again, so stored rows
 * are lost.
 */
package com.taldarel.monitor.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the monitor's schema: its version, its tables and the sessions over it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value leads to onUpgrade, which wipes all stored exceptions and metric values.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ListBeanDao.createTable(db, ifNotExists);
        ExceptionRequestDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ListBeanDao.dropTable(db, ifExists);
        ExceptionRequestDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ListBeanDao.class);
        registerDaoClass(ExceptionRequestDao.class);
    }

    public DaoSession newSession() {
        // With the session identity scope, each row maps to one cached entity instance within this
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; a new schema version drops and recreates them.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false, because a freshly created database holds no tables yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true tolerates a table that the old schema lacked.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
