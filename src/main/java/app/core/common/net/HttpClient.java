package app.core.common.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import c.b.a.c.q;
import c.g.a.l;
import c.g.a.p;

import com.blankj.utilcode.util.ToastUtils;
import com.dorvitix.jiakao.cms.vip.datemodel.CallBackWithUi;

import e.b0;
import e.d0;
import e.f0;
import e.g0;
import e.m;
import e.u;
import e.x;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Singleton HTTP client. Responses are pre-parsed for the server time and status, and callbacks
 * are delivered on the main thread.
 */
public class HttpClient {
    public b0 client;

    public HttpClient() {
    }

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

    public static void postToMain(Runnable runnable) {
       getMainHandler().post(runnable);
    }

    /**
     * Returns false when the body is missing, empty or not JSON with a status_code; true
     * otherwise.
     */
    public final boolean parseResponse(e.e_2 call, f0 response) throws IOException {


        g0 body = response.b();

        if (body == null) {
            return false;
        }

        // read from a copy of the buffer so the body stays readable for the callback
        f.h_2 bufferedSource = body.H();
        // Buffers the whole body so the clone below sees all of it.
        bufferedSource.d(Long.MAX_VALUE);


        String result = bufferedSource.e().clone().z(StandardCharsets.UTF_8);

        try {

            if (TextUtils.isEmpty(result)) {
                throw new p(call.S().k().toString() + "返回为空");
            }

            final l root = JsonUtils.parseJson(result);

            if (root.c().l("now_ts")) {
                // The server time is in seconds; scaled to ms, for example 1700000000 becomes
                // 1700000000000.
                long nowTs = root.c().k("now_ts").a() * 1000L;

                // The stored server time only moves forward, and the elapsedRealtime anchor is
                // saved with it.
                if (nowTs >= PrefUtils.getPrefs().f("KEY_NOW_TS")) {
                    PrefUtils.putLong("KEY_NOW_TS", nowTs);
                    PrefUtils.putLong("KEY_REAL_TIME", SystemClock.elapsedRealtime());
                }

                q.v("now_ts", nowTs + "");
            }

            int statusCode = root.c().k("status_code").a();

            // The status is only inspected here; whether it signals success is left to the
            // callback.
            handleLoginExpired(statusCode);

        } catch (Exception e) {
            q.l("接口数据解析错误:" + call.S().k() + e.getMessage());
            return false;
        }
        return true;
    }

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

    public final d0 buildRequest(String url, Map<String, String> map) {
        u.a_2 headerBuilder = buildHeaders(url, map);
        d0.a_2 builder = new d0.a_2();
        // The map entries are sent as request headers, not as query or form parameters.
        return builder.k(url).h(headerBuilder.c()).b();
    }

    /**
     * Built lazily on first request: 5 s connect, 60 s read, 10 s write timeouts.
     */
    public b0 getClient() {
        if (client == null) {
            e.k0.a_2 cache = new e.k0.a_2();
            client = new b0()
                    .x()
                    .c(5000, TimeUnit.MILLISECONDS)
                    .M(60000, TimeUnit.MILLISECONDS)
                    .O(10000, TimeUnit.MILLISECONDS)
                    .a(cache)
                    .d(new e.p() {
                        @Override
                        public void b(x url, List<m> cookies) {
                            // Each save replaces all stored cookies with the latest set from any
                            // host.
                            PrefUtils.putString("KEY_COOKIE", JsonUtils.getGson().r(cookies));
                        }

                        @Override
                        public List<m> a(x url) {
                            List<m> cookies = null;

                            String cookieString = PrefUtils.getPrefs().i("KEY_COOKIE", "");
                            if (!TextUtils.isEmpty(cookieString)) {
                                cookies = JsonUtils.getGson().j(cookieString, new c.g.a.a0.a_2<ArrayList<m>>() {
                                }.getType());
                            }

                            // Never returns null, even when nothing is stored.
                            return cookies == null ? new ArrayList<m>() : cookies;
                        }
                    })
                    .b();
        }
        return client;
    }


    /**
     * Each map entry becomes one header; a null map yields no headers.
     */
    public final u.a_2 buildHeaders(String url, Map<String, String> map) {

        u.a_2 headerBuilder = new u.a_2();

        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                headerBuilder.a(key, map.get(key));
            }
        }

        return headerBuilder;
    }

    public final void enqueue(final Activity activity, final e.f_2 callback, d0 request) {

        getClient().a(request).W(new CallBackWithUi(activity) {
            @Override
            public void onFailure(e.e_2 call, IOException e) {

                if (callback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.w("网络异常");
                            callback.onFailure(call, e);
                        }
                    });

                }
            }

            @Override
            public void onResponseWithUi(e.e_2 call, f0 response) throws IOException {


                // On a parse failure the callback receives a synthetic IOException and onResponse
                // is skipped.
                if (!parseResponse(call, response)) {
                    if (callback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.w("网络数据异常");
                                callback.onFailure(call, new IOException(""));
                            }
                        });
                    }
                    return;
                }

                if (callback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs on the main thread, so the callback may touch views but
                                // must not block.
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

    public void requestWithActivity(Activity mActivity, String url, Map<String, String> map, e.f_2 callback) {
        enqueue(mActivity, callback, buildRequest(url, map));
    }

    public void requestWithParams(String url, Map<String, String> map, e.f_2 callback) {
        // No activity is tied to these requests.
        requestWithActivity(null, url, map, callback);
    }

    public void requestSimple(String url, e.f_2 callback) {
        requestWithParams(url, Collections.emptyMap(), callback);
    }


}
