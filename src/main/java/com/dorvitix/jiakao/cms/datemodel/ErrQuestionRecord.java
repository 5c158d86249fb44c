/*
 * A row of ErrQuestionRecordDao's table, with qid and err_time mapped to the QID and ERR_TIME
 * columns and id mapped to the row key.
 */
package com.dorvitix.jiakao.cms.datemodel;

/**
 * The last time a question was answered wrongly, stored by ErrQuestionRecordDao.
 */
public class ErrQuestionRecord {
    /**
     * Null before insert, which leaves _id unbound so SQLite assigns it; the DAO then writes the
     * row id back.
     */
    public Long id;
    public long qid;
    public long err_time;

    public ErrQuestionRecord() {
    }

    public ErrQuestionRecord(Long id, long qid, long err_time) {
        this.id = id;
        this.qid = qid;
        this.err_time = err_time;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getQid() { return qid; }
    public void setQid(long qid) { this.qid = qid; }
    public long getErr_time() { return err_time; }
    public void setErr_time(long err_time) { this.err_time = err_time; }
}
