package com.dorvitix.jiakao.cms.datemodel;

/**
 * Posted to the home screen when a list's progress text changes.
 */
public class EventMsg {
    public int mode;
    public String msg;

    /**
     * Stores both values as given; msg may be null.
     */
    public EventMsg(int mode, String msg) {
        this.mode = mode;
        this.msg = msg;
    }
}
