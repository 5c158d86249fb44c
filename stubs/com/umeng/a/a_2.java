// Stand-in under the old obfuscated name of the Umeng analytics agent: passes on to the
// MobclickAgent stand-in (b = onResume, a = onPause, a(ctx, id[, label]) = onEvent).
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class a_2 {

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void a(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    // Start-up switches and the online-parameter refresh of the old SDK: the stand-in has
    // neither settings nor a server.
    public static void a() {
    }

    public static void b() {
    }

    public static void c(Context context) {
    }
}
