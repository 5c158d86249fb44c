/*
 * Maps DoneQuestion objects to rows of DONE_QUESTION for greenDAO, storing qid, state and
 * order_type under an auto-assigned _id. bindValues writes an entity into a statement by position,
 * and readEntity rebuilds or refills one from a cursor row; the Properties ordinals, bind
 * positions and cursor offsets all follow the same column order. The entity's position and
 * err_time have no column, so they are not saved, and readEntity(cursor, offset) leaves them at 0.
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

import com.dorvitix.jiakao.cms.datemodel.DoneQuestion;

/**
 * DAO for table "DONE_QUESTION".
 */
public class DoneQuestionDao extends AbstractDao<DoneQuestion, Long> {

    public static final String TABLENAME = "DONE_QUESTION";

    /**
     * Each ordinal is the column's position; no Property exists for position or err_time.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Qid = new Property(1, long.class, "qid", false, "QID");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property Order_type = new Property(3, int.class, "order_type", false, "ORDER_TYPE");
    }

    public DoneQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DONE_QUESTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"QID\" INTEGER NOT NULL ,\"STATE\" INTEGER NOT NULL ," +
                "\"ORDER_TYPE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DONE_QUESTION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DoneQuestion entity) {
        // The reused statement is cleared so a previous entity's id does not stay bound when this
        // one's id is null, which lets SQLite pick the key.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getQid());
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getOrder_type());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DoneQuestion entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DoneQuestion readEntity(Cursor cursor, int offset) {
        // With offset 0, _id is column 0, QID is 1, STATE is 2 and ORDER_TYPE is 3, the same order
        // as the four-argument constructor.
        return new DoneQuestion(readKey(cursor, offset), cursor.getLong(offset + 1),
                cursor.getInt(offset + 2), cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, DoneQuestion entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setQid(cursor.getLong(offset + 1));
        entity.setState(cursor.getInt(offset + 2));
        entity.setOrder_type(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DoneQuestion entity, long rowId) {
        // The new row id is written back so later updates and deletes of this object target its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DoneQuestion entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DoneQuestion entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
