// Stand-in under the old obfuscated name of the Umeng update agent: there is no update
// service, so a check never finds an update.
package com.umeng.b;

import android.content.Context;

public class b {

    public static void a() {
    }

    public static void a(Context context) {
    }
}
