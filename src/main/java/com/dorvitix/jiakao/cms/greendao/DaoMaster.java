/*
 * Builds the record database for schema version 1. createAllTables creates the COLLECT_QUESTION,
 * DONE_QUESTION and ERR_QUESTION_RECORD tables, and the constructor registers the three DAO
 * classes so their configs exist. Each newSession call then hands those configs to a new
 * DaoSession.
 */
package com.dorvitix.jiakao.cms.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the record schema (version 1): creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        CollectQuestionDao.createTable(db, ifNotExists);
        DoneQuestionDao.createTable(db, ifNotExists);
        ErrQuestionRecordDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, where DaoSession looks up each DAO's config, so a DAO
        // left out here would have no config to clone.
        registerDaoClass(CollectQuestionDao.class);
        registerDaoClass(DoneQuestionDao.class);
        registerDaoClass(ErrQuestionRecordDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file is first created, so the tables are created without
            // IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
}
