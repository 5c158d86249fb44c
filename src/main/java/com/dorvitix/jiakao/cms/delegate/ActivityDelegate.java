package com.dorvitix.jiakao.cms.delegate;

/**
 * Extension point an activity holds for work it hands off.
 */
public interface ActivityDelegate {
}
