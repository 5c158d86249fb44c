/*
 * Sends form-encoded POST requests through one shared OkHttp client and hands the results to the
 * caller's okhttp3.Callback on the main thread. The request helpers all lead to enqueue, which
 * starts the call, runs parseResponse on each reply, then posts either onResponse or onFailure to
 * the main Handler. parseResponse checks that the body is a JSON object carrying status_code and
 * records any server time it holds in preferences. The client is built lazily on first use and
 * keeps cookies as JSON in preferences, so they outlast the process.
 */
package app.core.common.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.vip.datemodel.CallBackWithUi;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public OkHttpClient client;

    public HttpClient() {
    }

    /**
     * Holds the singleton and a Handler bound to the main Looper; both are created when this class
     * is first used.
     */
    public static class ClientHolder {

        public static HttpClient instance = new HttpClient();

        public static  Handler mainHandler = new Handler(Looper.getMainLooper());

    }

    public static HttpClient getInstance() {
        return ClientHolder.instance;
    }

    public static Handler getMainHandler() {
        return ClientHolder.mainHandler;
    }

    /**
     * Runnables queued here run on the main thread in the order they were posted.
     */
    public static void postToMain(Runnable runnable) {
       getMainHandler().post(runnable);
    }

    public final boolean parseResponse(okhttp3.Call call, Response response) throws IOException {


        ResponseBody body = response.body();

        if (body == null) {
            return false;
        }

        // read from a copy of the buffer so the body stays readable for the callback
        okio.BufferedSource bufferedSource = body.source();
        // request(Long.MAX_VALUE) buffers the whole body until the stream ends, which the clone
        // below needs in order to see all of it.
        bufferedSource.request(Long.MAX_VALUE);


        String result = bufferedSource.buffer().clone().readString(StandardCharsets.UTF_8);

        try {

            // An empty body is turned into an exception so it takes the same false path as
            // unparseable JSON.
            if (TextUtils.isEmpty(result)) {
                throw new JsonParseException(call.request().url().toString() + "返回为空");
            }

            final JsonElement root = JsonUtils.parseJson(result);

            // A root that is not a JSON object makes getAsJsonObject throw, which the catch below
            // turns into false.
            if (root.getAsJsonObject().has("now_ts")) {
                // now_ts arrives in seconds and is stored in milliseconds. Multiplying by 1000L
                // makes the product a long, so a value of 12 becomes 12000 and large values do not
                // overflow int.
                long nowTs = root.getAsJsonObject().get("now_ts").getAsInt() * 1000L;

                // The pair is updated only when the new server time is not earlier than the stored
                // one, so a late reply with an older time cannot move it back; the elapsedRealtime
                // saved with it marks when that server time was seen.
                if (nowTs >= PrefUtils.getPrefs().getLong("KEY_NOW_TS")) {
                    PrefUtils.putLong("KEY_NOW_TS", nowTs);
                    PrefUtils.putLong("KEY_REAL_TIME", SystemClock.elapsedRealtime());
                }

                LogUtils.i("now_ts", nowTs + "");
            }

            // A missing status_code gives a null element, and the call on it throws, so the reply
            // is rejected.
            int statusCode = root.getAsJsonObject().get("status_code").getAsInt();

            handleLoginExpired(statusCode);

        } catch (Exception e) {
            LogUtils.e("接口数据解析错误:" + call.request().url() + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns true only for status 410.
     */
    public boolean handleLoginExpired(int statusCode) {
        if (statusCode == 410) {

            getMainHandler().post(new Runnable() {
                @Override
                public void run() {

                }
            });

            return true;
        }
        return false;
    }

    public final Request buildRequest(String url, Map<String, String> map) {
        FormBody.Builder formBuilder = buildFormBody(url, map);
        Request.Builder builder = new Request.Builder();
        // The map entries are sent as the form fields of a POST body.
        return builder.url(url).post(formBuilder.build()).build();
    }

    public OkHttpClient getClient() {
        // Built on the first call and reused afterwards; every request made through enqueue goes
        // through this one client, its logging interceptor and the cookie jar below.
        if (client == null) {
            okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
            client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .cookieJar(new okhttp3.CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            // The latest set replaces stored cookies of the same name, domain and
                            // path; the cookies of other hosts and names are kept.
                            List<Cookie> stored = new ArrayList<>();
                            // Cookies are kept in preferences under KEY_COOKIE as a Gson JSON
                            // array of Cookie objects, which both methods of the jar decode.
                            String cookieString = PrefUtils.getPrefs().getString("KEY_COOKIE", "");
                            if (!TextUtils.isEmpty(cookieString)) {
                                stored = JsonUtils.getGson().fromJson(cookieString, new com.google.gson.reflect.TypeToken<ArrayList<Cookie>>() {
                                }.getType());
                            }
                            for (Cookie cookie : cookies) {
                                stored.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()));
                            }
                            stored.addAll(cookies);
                            // The whole merged list is written back with a synchronous commit on
                            // each call.
                            PrefUtils.putString("KEY_COOKIE", JsonUtils.getGson().toJson(stored));
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = null;

                            String cookieString = PrefUtils.getPrefs().getString("KEY_COOKIE", "");
                            if (!TextUtils.isEmpty(cookieString)) {
                                cookies = JsonUtils.getGson().fromJson(cookieString, new com.google.gson.reflect.TypeToken<ArrayList<Cookie>>() {
                                }.getType());
                            }

                            // Only the cookies whose domain and path match the request go out.
                            if (cookies != null) {
                                cookies.removeIf(cookie -> !cookie.matches(url));
                            }

                            // An empty list is returned instead of null when nothing is stored, so
                            // OkHttp always receives a list.
                            return cookies == null ? new ArrayList<Cookie>() : cookies;
                        }
                    })
                    .build();
        }
        return client;
    }


    /**
     * Each map entry becomes one form field; a null map yields an empty form.
     */
    public final FormBody.Builder buildFormBody(String url, Map<String, String> map) {

        FormBody.Builder formBuilder = new FormBody.Builder();

        if (map != null) {
            // Field order follows the map's iteration order, which is unspecified for the HashMaps
            // the callers build.
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                formBuilder.add(key, map.get(key));
            }
        }

        return formBuilder;
    }

    public final void enqueue(final Activity activity, final okhttp3.Callback callback, Request request) {

        // CallBackWithUi wraps the caller's callback; its onResponseWithUi runs parseResponse
        // before anything reaches the caller.
        getClient().newCall(request).enqueue(new CallBackWithUi(activity) {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                // With a null callback nothing is posted, so no toast is shown either.
                if (callback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("网络异常");
                            callback.onFailure(call, e);
                        }
                    });

                }
            }

            @Override
            public void onResponseWithUi(okhttp3.Call call, Response response) throws IOException {


                // A rejected reply reaches the caller as onFailure with an IOException whose
                // message is empty, after a toast.
                if (!parseResponse(call, response)) {
                    if (callback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort("网络数据异常");
                                callback.onFailure(call, new IOException(""));
                            }
                        });
                    }
                    return;
                }

                if (callback != null) {
                    // The caller's onResponse runs on the main thread; an IOException it throws,
                    // for example while reading the body, is passed to its own onFailure on that
                    // same thread.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onResponse(call, response);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onFailure(call, e);
                            }

                        }
                    });
                }

            }
        });
    }

    /**
     * The three request methods all lead to enqueue: requestSimple sends an empty form, and
     * requestWithParams passes a null activity.
     */
    public void requestWithActivity(Activity mActivity, String url, Map<String, String> map, okhttp3.Callback callback) {
        enqueue(mActivity, callback, buildRequest(url, map));
    }

    public void requestWithParams(String url, Map<String, String> map, okhttp3.Callback callback) {
        requestWithActivity(null, url, map, callback);
    }

    public void requestSimple(String url, okhttp3.Callback callback) {
        requestWithParams(url, Collections.emptyMap(), callback);
    }


}
