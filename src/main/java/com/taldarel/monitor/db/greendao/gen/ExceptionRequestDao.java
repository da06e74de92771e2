/*
 * Maps ExceptionRequest objects to rows of the EXCEPTION_REQUEST table through greenDAO, with time
 * as the key stored in the _id column. The Properties ordinals, the column order in createTable,
 * the bind indices in bindValues and the cursor offsets in readEntity all describe the same 26
 * columns. On insert the base DAO binds an entity with bindValues and then passes the new SQLite
 * row id to updateKeyAfterInsert, which writes it back into time. Reads go through readKey and
 * readEntity at a caller-supplied cursor offset, so adding or moving a column means changing every
 * one of these places together.
 */
package com.taldarel.monitor.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taldarel.monitor.network.request.ExceptionRequest;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXCEPTION_REQUEST".
*/
public class ExceptionRequestDao extends AbstractDao<ExceptionRequest, Long> {

    /**
     * Table name without quotes; createTable and dropTable spell it inline inside double quotes,
     * so a rename has to change all three.
     */
    public static final String TABLENAME = "EXCEPTION_REQUEST";

    /**
     * Properties of entity ExceptionRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * column name; the ordinal is the 0-based position readEntity reads relative to its
         * offset. Time is the only key property and lives in the _id column, so queries on Time
         * compare against the row id.
         */
        public final static Property Time = new Property(0, Long.class, "time", true, "_id");
        /**
         * String properties 1 to 25 map to TEXT columns, and their order here must match the
         * column order in createTable and the offsets in readEntity.
         */
        public final static Property CpuFrame = new Property(1, String.class, "cpuFrame", false, "CPU_FRAME");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ActivityView = new Property(3, String.class, "activityView", false, "ACTIVITY_VIEW");
        public final static Property AnrEndTime = new Property(4, String.class, "anrEndTime", false, "ANR_END_TIME");
        public final static Property AnrStartTime = new Property(5, String.class, "anrStartTime", false, "ANR_START_TIME");
        public final static Property ClientId = new Property(6, String.class, "clientId", false, "CLIENT_ID");
        public final static Property DeviceIndicator = new Property(7, String.class, "deviceIndicator", false, "DEVICE_INDICATOR");
        public final static Property AppId = new Property(8, String.class, "appId", false, "APP_ID");
        public final static Property AppSecret = new Property(9, String.class, "appSecret", false, "APP_SECRET");
        public final static Property DeviceModel = new Property(10, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property Guid = new Property(11, String.class, "guid", false, "GUID");
        public final static Property IsBackend = new Property(12, String.class, "isBackend", false, "IS_BACKEND");
        public final static Property OccurTime = new Property(13, String.class, "occurTime", false, "OCCUR_TIME");
        public final static Property OtherStacks = new Property(14, String.class, "otherStacks", false, "OTHER_STACKS");
        public final static Property PackageName = new Property(15, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Progress = new Property(16, String.class, "progress", false, "PROGRESS");
        public final static Property RomModel = new Property(17, String.class, "romModel", false, "ROM_MODEL");
        public final static Property Sn = new Property(18, String.class, "sn", false, "SN");
        public final static Property Stack = new Property(19, String.class, "stack", false, "STACK");
        public final static Property SubType = new Property(20, String.class, "subType", false, "SUB_TYPE");
        public final static Property SysVersion = new Property(21, String.class, "sysVersion", false, "SYS_VERSION");
        public final static Property Thread = new Property(22, String.class, "thread", false, "THREAD");
        public final static Property Type = new Property(23, String.class, "type", false, "TYPE");
        public final static Property UsedTime = new Property(24, String.class, "usedTime", false, "USED_TIME");
        public final static Property VersionName = new Property(25, String.class, "versionName", false, "VERSION_NAME");
    }


    /**
     * Builds the DAO from a config alone; DaoSession uses the two-argument form below instead.
     */
    public ExceptionRequestDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession passes a config clone whose identity scope it has initialised, so entities read
     * through this DAO are cached per session.
     */
    public ExceptionRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the row id: inserting a row
        // whose time is null lets SQLite pick the value. All other columns are nullable TEXT,
        // matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"EXCEPTION_REQUEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: time
                "\"CPU_FRAME\" TEXT," + // 1: cpuFrame
                "\"ACCOUNT_ID\" TEXT," + // 2: accountId
                "\"ACTIVITY_VIEW\" TEXT," + // 3: activityView
                "\"ANR_END_TIME\" TEXT," + // 4: anrEndTime
                "\"ANR_START_TIME\" TEXT," + // 5: anrStartTime
                "\"CLIENT_ID\" TEXT," + // 6: clientId
                "\"DEVICE_INDICATOR\" TEXT," + // 7: deviceIndicator
                "\"APP_ID\" TEXT," + // 8: appId
                "\"APP_SECRET\" TEXT," + // 9: appSecret
                "\"DEVICE_MODEL\" TEXT," + // 10: deviceModel
                "\"GUID\" TEXT," + // 11: guid
                "\"IS_BACKEND\" TEXT," + // 12: isBackend
                "\"OCCUR_TIME\" TEXT," + // 13: occurTime
                "\"OTHER_STACKS\" TEXT," + // 14: otherStacks
                "\"PACKAGE_NAME\" TEXT," + // 15: packageName
                "\"PROGRESS\" TEXT," + // 16: progress
                "\"ROM_MODEL\" TEXT," + // 17: romModel
                "\"SN\" TEXT," + // 18: sn
                "\"STACK\" TEXT," + // 19: stack
                "\"SUB_TYPE\" TEXT," + // 20: subType
                "\"SYS_VERSION\" TEXT," + // 21: sysVersion
                "\"THREAD\" TEXT," + // 22: thread
                "\"TYPE\" TEXT," + // 23: type
                "\"USED_TIME\" TEXT," + // 24: usedTime
                "\"VERSION_NAME\" TEXT);"); // 25: versionName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error; with true
        // the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXCEPTION_REQUEST\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement for one entity through greenDAO's Database abstraction;
     * the SQLiteStatement overload below does the same for the plain Android statement and must
     * bind identically.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExceptionRequest entity) {
        // Statements are reused across entities, so clearing first turns every parameter skipped
        // below into NULL instead of leaving the previous entity's value bound.
        stmt.clearBindings();
 
        // Bind positions are 1-based while property ordinals start at 0, so each field binds at
        // its ordinal plus one: time (ordinal 0) at 1, cpuFrame (1) at 2. A null time stays
        // unbound, so SQLite assigns the row id on insert.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }
 
        String cpuFrame = entity.getCpuFrame();
        if (cpuFrame != null) {
            stmt.bindString(2, cpuFrame);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String activityView = entity.getActivityView();
        if (activityView != null) {
            stmt.bindString(4, activityView);
        }
 
        String anrEndTime = entity.getAnrEndTime();
        if (anrEndTime != null) {
            stmt.bindString(5, anrEndTime);
        }
 
        String anrStartTime = entity.getAnrStartTime();
        if (anrStartTime != null) {
            stmt.bindString(6, anrStartTime);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(7, clientId);
        }
 
        String deviceIndicator = entity.getDeviceIndicator();
        if (deviceIndicator != null) {
            stmt.bindString(8, deviceIndicator);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(9, appId);
        }
 
        String appSecret = entity.getAppSecret();
        if (appSecret != null) {
            stmt.bindString(10, appSecret);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(11, deviceModel);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(12, guid);
        }
 
        String isBackend = entity.getIsBackend();
        if (isBackend != null) {
            stmt.bindString(13, isBackend);
        }
 
        String occurTime = entity.getOccurTime();
        if (occurTime != null) {
            stmt.bindString(14, occurTime);
        }
 
        String otherStacks = entity.getOtherStacks();
        if (otherStacks != null) {
            stmt.bindString(15, otherStacks);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(16, packageName);
        }
 
        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(17, progress);
        }
 
        String romModel = entity.getRomModel();
        if (romModel != null) {
            stmt.bindString(18, romModel);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(19, sn);
        }
 
        String stack = entity.getStack();
        if (stack != null) {
            stmt.bindString(20, stack);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(21, subType);
        }
 
        String sysVersion = entity.getSysVersion();
        if (sysVersion != null) {
            stmt.bindString(22, sysVersion);
        }
 
        String thread = entity.getThread();
        if (thread != null) {
            stmt.bindString(23, thread);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(24, type);
        }
 
        String usedTime = entity.getUsedTime();
        if (usedTime != null) {
            stmt.bindString(25, usedTime);
        }
 
        // versionName, ordinal 25, is the last column and binds at 26, the highest parameter index
        // the statement needs.
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(26, versionName);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, written against Android's SQLiteStatement;
     * any column change has to be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExceptionRequest entity) {
        // Clearing serves the same purpose as above: a null field must end up as NULL, not as a
        // value left from the last bound entity.
        stmt.clearBindings();
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }
 
        String cpuFrame = entity.getCpuFrame();
        if (cpuFrame != null) {
            stmt.bindString(2, cpuFrame);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String activityView = entity.getActivityView();
        if (activityView != null) {
            stmt.bindString(4, activityView);
        }
 
        String anrEndTime = entity.getAnrEndTime();
        if (anrEndTime != null) {
            stmt.bindString(5, anrEndTime);
        }
 
        String anrStartTime = entity.getAnrStartTime();
        if (anrStartTime != null) {
            stmt.bindString(6, anrStartTime);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(7, clientId);
        }
 
        String deviceIndicator = entity.getDeviceIndicator();
        if (deviceIndicator != null) {
            stmt.bindString(8, deviceIndicator);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(9, appId);
        }
 
        String appSecret = entity.getAppSecret();
        if (appSecret != null) {
            stmt.bindString(10, appSecret);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(11, deviceModel);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(12, guid);
        }
 
        String isBackend = entity.getIsBackend();
        if (isBackend != null) {
            stmt.bindString(13, isBackend);
        }
 
        String occurTime = entity.getOccurTime();
        if (occurTime != null) {
            stmt.bindString(14, occurTime);
        }
 
        String otherStacks = entity.getOtherStacks();
        if (otherStacks != null) {
            stmt.bindString(15, otherStacks);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(16, packageName);
        }
 
        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(17, progress);
        }
 
        String romModel = entity.getRomModel();
        if (romModel != null) {
            stmt.bindString(18, romModel);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(19, sn);
        }
 
        String stack = entity.getStack();
        if (stack != null) {
            stmt.bindString(20, stack);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(21, subType);
        }
 
        String sysVersion = entity.getSysVersion();
        if (sysVersion != null) {
            stmt.bindString(22, sysVersion);
        }
 
        String thread = entity.getThread();
        if (thread != null) {
            stmt.bindString(23, thread);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(24, type);
        }
 
        String usedTime = entity.getUsedTime();
        if (usedTime != null) {
            stmt.bindString(25, usedTime);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(26, versionName);
        }
    }

    /**
     * Reads the key from the entity's first cursor column, offset + 0, matching the _id position
     * in createTable; a NULL column gives a null key, checked before getLong is called.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row. offset is where this entity's columns start, so
     * with offset 5 time is read from column 5 and versionName from column 30, and each NULL
     * column becomes a null argument.
     */
    @Override
    public ExceptionRequest readEntity(Cursor cursor, int offset) {
        // Arguments are positional and all but the first are Strings, so two swapped lines would
        // still compile while filling the wrong fields; the order must follow the Properties
        // ordinals.
        ExceptionRequest entity = new ExceptionRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cpuFrame
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // activityView
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // anrEndTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // anrStartTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // clientId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceIndicator
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appSecret
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceModel
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // guid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isBackend
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // occurTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // otherStacks
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // packageName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // progress
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // romModel
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // stack
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // subType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sysVersion
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // thread
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // usedTime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // versionName
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor instead of allocating one,
     * using the same offsets as the constructor form, so fields whose columns are NULL are reset
     * to null rather than kept.
     */
    @Override
    public void readEntity(Cursor cursor, ExceptionRequest entity, int offset) {
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Setters mirror the constructor arguments one for one; a field added to the entity must
        // be read here too, or re-reading into an existing object leaves it stale.
        entity.setCpuFrame(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivityView(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnrEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnrStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClientId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceIndicator(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAppSecret(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceModel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGuid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsBackend(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOccurTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOtherStacks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPackageName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProgress(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRomModel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSn(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStack(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSubType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSysVersion(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setThread(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUsedTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVersionName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned; copying it into time lets a later
     * update or delete of this object find the new row. If time was already set, _id holds that
     * value, so rowId equals it.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExceptionRequest entity, long rowId) {
        entity.setTime(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key here instead of an exception.
     */
    @Override
    public Long getKey(ExceptionRequest entity) {
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so the caller must pass a non-null object; it
     * returns false when time is null, such as for an object inserted with no time set and not yet
     * written.
     */
    @Override
    public boolean hasKey(ExceptionRequest entity) {
        return entity.getTime() != null;
    }

    /**
     * Returning true lets the base DAO run update statements for this entity, which bind through
     * bindValues and locate the row by its key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
