/*
 * Maps CollectQuestion objects to rows of COLLECT_QUESTION for greenDAO. createTable defines four
 * columns, bindValues writes an entity's fields into an insert or update statement by position,
 * and readEntity builds or refills an entity from a cursor row. The Properties ordinals, the bind
 * positions and the cursor offsets all follow the same column order, so adding or moving a column
 * means changing all three together.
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

import com.dorvitix.jiakao.cms.datemodel.CollectQuestion;

/**
 * DAO for table "COLLECT_QUESTION".
 */
public class CollectQuestionDao extends AbstractDao<CollectQuestion, Long> {

    public static final String TABLENAME = "COLLECT_QUESTION";

    /**
     * Each Property's ordinal is its column position; Id is the primary key, stored in the _id
     * column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Qid = new Property(1, long.class, "qid", false, "QID");
        public final static Property Cid = new Property(2, int.class, "cid", false, "CID");
        public final static Property Collect_time = new Property(3, long.class, "collect_time", false, "COLLECT_TIME");
    }

    public CollectQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COLLECT_QUESTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"QID\" INTEGER NOT NULL ,\"CID\" INTEGER NOT NULL ," +
                "\"COLLECT_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_QUESTION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectQuestion entity) {
        // The statement is reused, so it is cleared first; otherwise an id bound for a previous
        // entity would stay on the statement when this entity's id is null.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so SQLite chooses the AUTOINCREMENT key.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getQid());
        stmt.bindLong(3, entity.getCid());
        stmt.bindLong(4, entity.getCollect_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectQuestion entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CollectQuestion readEntity(Cursor cursor, int offset) {
        // Columns start at offset: with offset 0, _id is column 0, QID is 1, CID is 2 and
        // COLLECT_TIME is 3.
        return new CollectQuestion(readKey(cursor, offset), cursor.getLong(offset + 1),
                cursor.getInt(offset + 2), cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, CollectQuestion entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setQid(cursor.getLong(offset + 1));
        entity.setCid(cursor.getInt(offset + 2));
        entity.setCollect_time(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectQuestion entity, long rowId) {
        // Writing the new row id back lets later update or delete calls find this row through
        // getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectQuestion entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CollectQuestion entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
