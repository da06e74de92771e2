/*
 * Maps ListBean objects to the LIST_BEAN table through greenDAO. The key column _id comes last, at
 * ordinal 3 after INDEX_TYPE, T and V, so readKey reads offset + 3 and bindValues binds time at
 * parameter 4. The base DAO inserts via bindValues and then stores the SQLite row id into time
 * through updateKeyAfterInsert.
 */
package com.taldarel.monitor.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taldarel.monitor.network.entity.ListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIST_BEAN".
*/
public class ListBeanDao extends AbstractDao<ListBean, Long> {

    public static final String TABLENAME = "LIST_BEAN";

    /**
     * Properties of entity ListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order in createTable: indexType 0, t 1, v 2, time 3; time is
         * the only key property and maps to _id.
         */
        public final static Property IndexType = new Property(0, String.class, "indexType", false, "INDEX_TYPE");
        public final static Property T = new Property(1, Long.class, "t", false, "T");
        public final static Property V = new Property(2, String.class, "v", false, "V");
        public final static Property Time = new Property(3, Long.class, "time", true, "_id");
    }


    public ListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so repeated creation does not fail; _id as INTEGER
        // PRIMARY KEY is SQLite's row id, assigned on insert when time is left null.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIST_BEAN\" (" + //
                "\"INDEX_TYPE\" TEXT," + // 0: indexType
                "\"T\" INTEGER," + // 1: t
                "\"V\" TEXT," + // 2: v
                "\"_id\" INTEGER PRIMARY KEY );"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListBean entity) {
        // Clearing first makes every skipped null field NULL in the reused statement. Parameters
        // are ordinals plus one: indexType 1, t 2, v 3, time 4.
        stmt.clearBindings();
 
        String indexType = entity.getIndexType();
        if (indexType != null) {
            stmt.bindString(1, indexType);
        }
 
        Long t = entity.getT();
        if (t != null) {
            stmt.bindLong(2, t);
        }
 
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(3, v);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListBean entity) {
        // Same bindings for the plain Android statement; both overloads must change together.
        stmt.clearBindings();
 
        String indexType = entity.getIndexType();
        if (indexType != null) {
            stmt.bindString(1, indexType);
        }
 
        Long t = entity.getT();
        if (t != null) {
            stmt.bindLong(2, t);
        }
 
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(3, v);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
    }

    /**
     * The key is this entity's fourth column, so with offset 0 it is read from column 3 and with
     * offset 4 from column 7.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /**
     * Creates a ListBean from the row, passing indexType, t, v and time in column order; NULL
     * columns become null, including the numeric t and time.
     */
    @Override
    public ListBean readEntity(Cursor cursor, int offset) {
        ListBean entity = new ListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // indexType
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // t
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // v
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // time
        );
        return entity;
    }
     
    /**
     * Overwrites all four fields of an existing object, resetting any whose column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, ListBean entity, int offset) {
        entity.setIndexType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setT(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setV(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /**
     * Stores the assigned row id into time so later updates and deletes of this object find its
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ListBean entity, long rowId) {
        entity.setTime(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ListBean entity) {
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey; false means time is null.
     */
    @Override
    public boolean hasKey(ListBean entity) {
        return entity.getTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
