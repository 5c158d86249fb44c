/*
 * Maps ErrQuestionRecord objects to rows of ERR_QUESTION_RECORD for greenDAO, using three columns:
 * _id, QID and ERR_TIME. bindValues fills a statement by position from an entity, readEntity
 * builds or refills an entity from a cursor row starting at a given offset, and
 * updateKeyAfterInsert copies the assigned row id back. All three rely on the same column order as
 * Properties.
 */
package com.dorvitix.jiakao.cms.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorvitix.jiakao.cms.datemodel.ErrQuestionRecord;

/**
 * DAO for table "ERR_QUESTION_RECORD".
 */
public class ErrQuestionRecordDao extends AbstractDao<ErrQuestionRecord, Long> {

    public static final String TABLENAME = "ERR_QUESTION_RECORD";

    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column positions, with Id being the primary key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Qid = new Property(1, long.class, "qid", false, "QID");
        public final static Property Err_time = new Property(2, long.class, "err_time", false, "ERR_TIME");
    }

    public ErrQuestionRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ERR_QUESTION_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"QID\" INTEGER NOT NULL ,\"ERR_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERR_QUESTION_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ErrQuestionRecord entity) {
        // The statement is cleared first so an id bound for an earlier entity is not reused; when
        // this entity's id is null, parameter 1 stays NULL and SQLite assigns the key.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getQid());
        stmt.bindLong(3, entity.getErr_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ErrQuestionRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null id rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ErrQuestionRecord readEntity(Cursor cursor, int offset) {
        // With offset 0, _id is column 0, QID is 1 and ERR_TIME is 2.
        return new ErrQuestionRecord(readKey(cursor, offset), cursor.getLong(offset + 1), cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, ErrQuestionRecord entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setQid(cursor.getLong(offset + 1));
        entity.setErr_time(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ErrQuestionRecord entity, long rowId) {
        // Without this the object would keep a null id, and hasKey would treat it as unsaved.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ErrQuestionRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ErrQuestionRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
