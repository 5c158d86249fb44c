/*
 * Provides one lazily created Gson instance for the whole app and a helper that parses text into a
 * JSON tree.
 */
package app.core.common.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonUtils {
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Malformed text throws a JsonSyntaxException, which parseResponse catches.
     */
    public static JsonElement parseJson(String result) {
        return JsonParser.parseString(result);
    }
}
