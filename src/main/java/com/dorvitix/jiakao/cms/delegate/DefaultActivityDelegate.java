package com.dorvitix.jiakao.cms.delegate;

/**
 * The delegate used when an activity hands nothing off.
 */
public class DefaultActivityDelegate implements ActivityDelegate {
}
