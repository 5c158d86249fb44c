// Stand-in under the old obfuscated name of the Umeng feedback user info: the contact map.
package com.umeng.fb.d;

import java.util.Map;

public class f {

    private Map<String, String> contact;

    public Map<String, String> b() {
        return contact;
    }

    public void a(Map<String, String> contact) {
        this.contact = contact;
    }
}
