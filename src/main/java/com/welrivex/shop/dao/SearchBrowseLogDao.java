/*
 * Stores SearchBrowseLog records in SEARCH_BROWSE_LOG, a table with an id, a text column and a
 * time column. Every field is nullable and is bound only when non-null, so a row may hold NULL in
 * any column. The object keeps the time as a Date and the table keeps it as an INTEGER of
 * milliseconds. bindValues writes getTime(), and both readEntity forms rebuild a Date from the
 * stored number. Column names here are lower case, unlike those in GOOD_INFO, so raw SQL must use
 * them as written.
 */
package com.welrivex.shop.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welrivex.shop.bean.SearchBrowseLog;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_BROWSE_LOG".
*/
public class SearchBrowseLogDao extends AbstractDao<SearchBrowseLog, Long> {

    public static final String TABLENAME = "SEARCH_BROWSE_LOG";

    /**
     * Properties of entity SearchBrowseLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property content = new Property(1, String.class, "content", false, "content");
        /**
         * Declared as Date but stored as milliseconds; a Date whose getTime() is 1500 becomes the
         * number 1500 in the column.
         */
        public final static Property lastSearchTime = new Property(2, Date.class, "lastSearchTime", false, "last_search_time");
    }


    public SearchBrowseLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint, so content and last_search_time accept NULL. INTEGER PRIMARY
        // KEY lets SQLite pick the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_BROWSE_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"content\" TEXT," + // 1: content
                "\"last_search_time\" INTEGER);"); // 2: lastSearchTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_BROWSE_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchBrowseLog entity) {
        // Reused statements keep their earlier bindings; clearing them makes a null field here
        // store NULL instead of the previous record's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Date lastSearchTime = entity.getLastSearchTime();
        if (lastSearchTime != null) {
            // A null Date leaves parameter 3 unbound, so the column gets NULL; otherwise the
            // millisecond value is stored.
            stmt.bindLong(3, lastSearchTime.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android SQLiteStatement type; both must bind
     * the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchBrowseLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Date lastSearchTime = entity.getLastSearchTime();
        if (lastSearchTime != null) {
            stmt.bindLong(3, lastSearchTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchBrowseLog readEntity(Cursor cursor, int offset) {
        // A NULL time column gives a null Date rather than a Date at zero milliseconds, and offset
        // shifts all three reads together.
        SearchBrowseLog entity = new SearchBrowseLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)) // lastSearchTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchBrowseLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Overwrites all three fields, setting a field to null wherever the row holds NULL.
        entity.setLastSearchTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchBrowseLog entity, long rowId) {
        // Copies the row id that SQLite assigned on insert into the record and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchBrowseLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchBrowseLog entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
