/*
 * App-specific payment entry activity; all behavior comes unchanged from WXPayEntryActivity.
 */
package com.draveto.module.smartapp.app;

import com.draveto.module.smartapp.style.defaultstyle.user.wechat.WXPayEntryActivity;

public class QXWXPayEntryActivity extends WXPayEntryActivity {
}
