package app.core.common.net;

import c.g.a.l;
import c.g.a.q;

/**
 * Lazily shared JSON instance; creation is not synchronized.
 */
public class JsonUtils {
    public static c.g.a.f_2 gson;

    public static c.g.a.f_2 getGson() {
        if (gson == null) {
            gson = new c.g.a.f_2();
        }
        return gson;
    }

    /**
     * Parses raw JSON into a tree without binding it to a class.
     */
    public static l parseJson(String result) {
        return q.c(result);
    }
}
