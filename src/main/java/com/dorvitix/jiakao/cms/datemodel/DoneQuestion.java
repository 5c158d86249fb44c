package com.dorvitix.jiakao.cms.datemodel;

/**
 * The answer state of a question (0 not done, 1 right, 2 wrong) per order type, stored by
 * DoneQuestionDao; position and err_time are not stored. Two instances are equal when their qid is.
 */
public class DoneQuestion {
    public Long id;
    public long qid;
    public int state;
    public int order_type;
    /**
     * Transient and not among DoneQuestionDao's properties, so neither is saved or loaded.
     */
    public transient int position;
    public transient long err_time;

    public DoneQuestion() {
    }

    /**
     * Leaves id null and order_type 0.
     */
    public DoneQuestion(int position, long qid, int state) {
        this.position = position;
        this.qid = qid;
        this.state = state;
    }

    public DoneQuestion(Long id, long qid, int state, int order_type) {
        this.id = id;
        this.qid = qid;
        this.state = state;
        this.order_type = order_type;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getQid() { return qid; }
    public void setQid(long qid) { this.qid = qid; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getOrder_type() { return order_type; }
    public void setOrder_type(int order_type) { this.order_type = order_type; }

    @Override
    public boolean equals(Object o) {
        // Compares qid only, so records of one question under different order types or states
        // count as equal; a HashSet keeps just one of them.
        return o instanceof DoneQuestion && ((DoneQuestion) o).qid == qid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(qid);
    }
}
