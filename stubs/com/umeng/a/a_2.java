// Stand-in under the old obfuscated name of the Umeng analytics agent: the start-up calls that
// MainActivity still makes under that name.
package com.umeng.a;

import android.content.Context;

public class a_2 {

    // Start-up switches and the online-parameter refresh of the old SDK: the stand-in has
    // neither settings nor a server.
    public static void a() {
    }

    public static void b() {
    }

    public static void c(Context context) {
    }
}
