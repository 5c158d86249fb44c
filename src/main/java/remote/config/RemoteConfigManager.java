/*
 * Downloads a JSON object of settings and stores each top-level key as a string in the
 * remote_config preferences, which the static getString and contains read back. update builds the
 * URL, runs an HttpFetchThread and posts its result to the activity's UI thread. There a non-empty
 * body is saved and the optional callback receives the status code. Failed fetches arrive with an
 * empty body, so the previously stored values stay in place.
 */
package remote.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class RemoteConfigManager {

    public final Activity activity;
    public final Context appContext;

    /**
     * A missing key and a key stored as an empty string both come back as null.
     */
    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        String result = sp.getString(key, "");
        return TextUtils.isEmpty(result) ? null : result;
    }

    /**
     * Unlike getString, this is true for a key stored with an empty value.
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * The activity is kept for runOnUiThread; storage goes through its application context.
     */
    public RemoteConfigManager(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    /**
     * update配置，并将结果缓存到当前客户端
     *
     * @param endpoint   服务器地址
     * @param configName 配置文件名
     * @param version    配置文件版本，服务器端可根据版本不同提供不同的配置
     */
    public void update(String endpoint, String configName, int version) {
        update(endpoint, configName, version, null);
    }

    /**
     * update配置，并将结果缓存到当前客户端
     *
     * @param endpoint   服务器地址
     * @param configName 配置文件名
     * @param version    配置文件版本，服务器端可根据版本不同提供不同的配置
     * @param callback   更新结果的回调，可选
     */
    public void update(String endpoint, String configName, int version,
                       ConfigCallback callback) {
        // Example: endpoint E, package p.q, name ads and version 3 give E/p.q/ads_3.json;
        // Locale.US keeps the version in ASCII digits.
        String url = String.format(Locale.US, "%s/%s/%s_%d.json",
                endpoint, appContext.getPackageName(), configName, version);
        HttpFetchThread thread = new HttpFetchThread(url, (retCode, result) ->
                postResult(callback, retCode, result));
        thread.start();
    }

    private void notifyResult(String result, ConfigCallback callback, int retCode) {
        // A 200 whose body is not a JSON object still reaches the callback as 200, even though
        // saveConfig stores nothing.
        if (!TextUtils.isEmpty(result)) {
            saveConfig(result);
        }
        if (callback != null) {
            callback.onResult(retCode);
        }
    }

    private void postResult(ConfigCallback callback, int retCode, String result) {
        // Moves from the fetch thread to the activity's main thread, so saving and the callback
        // run there and never on the network thread.
        activity.runOnUiThread(() -> notifyResult(result, callback, retCode));
    }

    public final void saveConfig(String data) {
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences(
                "remote_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int count = 0;
        try {
            JSONObject rootObject = new JSONObject(data);
            // Values of any JSON type are stored as strings; {"a":1,"b":true} stores "1" and
            // "true" with a count of 2. Keys are added or overwritten, and keys absent from the
            // new document keep their old values.
            for (Iterator<String> its = rootObject.keys(); its.hasNext(); ) {
                String key = its.next();
                editor.putString(key, rootObject.getString(key));
                count++;
            }
        } catch (Exception e) {
            // A body that is not a JSON object changes nothing, so the stored keys and their
            // count stay as they were.
            return;
        }
        // Stored as an int, so it must be read with getInt rather than this class's getString; a
        // JSON key named param_count is replaced by this count because the later put wins.
        editor.putInt("param_count", count);
        editor.apply();
    }

    public interface ConfigCallback {
        /**
         * 返回参数值，通过{@link RemoteConfigManager#getString(Context, String)}来获取内容
         *
         * @param retCode 网络请求结果，服务器返回200代表正常
         */
        void onResult(int retCode);
    }
}
