/*
 * Builds and tears down the shop's SQLite schema of three tables, and hands out DaoSession objects
 * for it. The constructor wraps a Database and registers each DAO class, which puts that DAO's
 * config into daoConfigMap. newSession passes that map to DaoSession, which cannot find a DAO that
 * was not registered here. The open helpers decide when tables are made: onCreate runs on a
 * database with no schema yet, and DevOpenHelper's onUpgrade drops and rebuilds everything.
 */
package com.welrivex.shop.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number, and raising it sends an existing database through
     * onUpgrade, which in DevOpenHelper erases every row.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GoodInfoDao.createTable(db, ifNotExists);
        GoodInfoBrowseLogDao.createTable(db, ifNotExists);
        SearchBrowseLogDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        GoodInfoDao.dropTable(db, ifExists);
        GoodInfoBrowseLogDao.dropTable(db, ifExists);
        SearchBrowseLogDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false gives a plain CREATE TABLE, which fails if the table already exists;
            // that is acceptable because onCreate runs only on a database that has no schema yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed even when an older schema lacked one of the tables;
            // onCreate then builds the current tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each config by this exact class key, so a missing registration makes
        // its get return null and the clone that follows throw.
        registerDaoClass(GoodInfoDao.class);
        registerDaoClass(GoodInfoBrowseLogDao.class);
        registerDaoClass(SearchBrowseLogDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default scope is Session, so loading the same key twice within one session returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
