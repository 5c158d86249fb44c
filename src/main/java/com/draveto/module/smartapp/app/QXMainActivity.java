/*
 * App-specific main activity; all behavior comes unchanged from DefaultStyleMainActivity.
 */
package com.draveto.module.smartapp.app;

import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleMainActivity;

public class QXMainActivity extends DefaultStyleMainActivity {
}
