// Stand-in for the Umeng crash SDK: supplies extra text for crash reports.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
