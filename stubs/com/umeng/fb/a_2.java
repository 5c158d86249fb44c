// Stand-in under the old obfuscated name of the Umeng feedback agent: keeps the user's contact on
// the device and sent feedback in memory. For tests: a_2.sent lists each sent reply as
// {text, contact} (contact: the "plain" entry of the saved contact map, or null).
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.d.f;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class a_2 {

    public static final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());

    private final SharedPreferences prefs;

    public a_2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    /** The saved user info, or null when none was saved. */
    public f b() {
        String json = prefs.getString("contact", null);
        if (json == null) {
            return null;
        }
        Map<String, String> contact = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                contact.put(key, object.getString(key));
            }
        } catch (Exception ignored) {
        }
        f info = new f();
        info.a(contact);
        return info;
    }

    public void a(f info) {
        Map<String, String> contact = info.b();
        prefs.edit().putString("contact", contact == null ? null : new JSONObject(contact).toString()).apply();
    }

    /** The conversation; sending it records its replies with the saved contact. */
    public com.umeng.fb.d.a a() {
        return new com.umeng.fb.d.a(replies -> {
            f info = b();
            String contact = info == null || info.b() == null ? null : info.b().get("plain");
            for (String text : replies) {
                sent.add(new String[]{text, contact});
            }
        });
    }
}
