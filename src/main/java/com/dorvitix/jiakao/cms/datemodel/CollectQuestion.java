/*
 * One bookmarked question as a row of CollectQuestionDao's table: qid, cid and collect_time map to
 * the QID, CID and COLLECT_TIME columns, and id maps to the row key.
 */
package com.dorvitix.jiakao.cms.datemodel;

/**
 * A collected (bookmarked) question, stored by CollectQuestionDao.
 */
public class CollectQuestion {
    /**
     * Null until the DAO inserts the entity; updateKeyAfterInsert then stores the new row id here.
     */
    public Long id;
    public long qid;
    public int cid;
    public long collect_time;

    public CollectQuestion() {
    }

    /**
     * The argument order matches the column order that readEntity reads.
     */
    public CollectQuestion(Long id, long qid, int cid, long collect_time) {
        this.id = id;
        this.qid = qid;
        this.cid = cid;
        this.collect_time = collect_time;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getQid() { return qid; }
    public void setQid(long qid) { this.qid = qid; }
    public int getCid() { return cid; }
    public void setCid(int cid) { this.cid = cid; }
    public long getCollect_time() { return collect_time; }
    public void setCollect_time(long collect_time) { this.collect_time = collect_time; }
}
