// Stand-in under the old obfuscated name of the Umeng feedback conversation: replies wait until a
// sync sends them (see com.umeng.fb.a_2.sent).
package com.umeng.fb.d;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class a {

    /** Told when a sync has finished. */
    public interface c {
        void a();
    }

    private final List<String> pending = new ArrayList<>();
    private final Consumer<List<String>> sender;

    public a(Consumer<List<String>> sender) {
        this.sender = sender;
    }

    public void a(String reply) {
        pending.add(reply);
    }

    public void a(c listener) {
        sender.accept(new ArrayList<>(pending));
        pending.clear();
        if (listener != null) {
            listener.a();
        }
    }
}
