// Stand-in for the Umeng crash SDK: keeps the callback whose text would go with a crash report
// (tests: UMCrash.callback.onCallback()); reports nothing.
package com.umeng.umcrash;

public class UMCrash {

    public static UMCrashCallback callback;

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }
}
