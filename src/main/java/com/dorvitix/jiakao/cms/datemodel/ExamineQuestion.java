package com.dorvitix.jiakao.cms.datemodel;

import java.io.Serializable;

/**
 * One question of the bank (asset question_bank.json, read with Gson by field name). q_type is 1
 * true/false, 2 single choice, 3 multi-select; answer holds the right option letters, e.g. "ACD".
 */
public class ExamineQuestion implements Serializable {
    /**
     * Field names must match the asset's JSON keys, since Gson maps by name; renaming one loses
     * its value.
     */
    public int qid;
    public int cid;
    public int q_type;
    public String topic;
    public String option_a;
    public String option_b;
    public String option_c;
    public String option_d;
    public String answer;
    public String analyse;
    public String pic_name;
}
