/*
 * Lazily builds a single shared Retrofit under a lock. Its OkHttp client has an interceptor that
 * reads the current session from UserManager, an in-memory cookie jar, a Gson converter and an
 * RxJava2 call adapter. The session is read on every request rather than when the client is built,
 * so a later login or logout changes the header without rebuilding anything.
 */
package com.prisavia.util;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.prisavia.R;
import com.prisavia.app.MyApp;
import com.prisavia.login.UserManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局共用的 Retrofit。服务器地址取自 R.string.api_base_url。
 * 有会话时每个请求带上 Cookie: session=...；登录返回的 Set-Cookie 保存在 CookieJar 中，
 * 因此登录后紧接着的请求在 UserManager 保存会话之前也已是登录状态。
 */
public class RetrofitManager {
    private static Retrofit sRetrofit;

    /**
     * synchronized makes concurrent first callers share one instance. The base URL is read from
     * MyApp.INSTANCE, so the application object must exist before the first call.
     */
    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String session = UserManager.getSession();
                        // With no session the request goes out unchanged.
                        if (session != null) {
                            request = request.newBuilder().header("Cookie", "session=" + session).build();
                        }
                        return chain.proceed(request);
                    })
                    .cookieJar(new SessionCookieJar())
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(MyApp.INSTANCE.getString(R.string.api_base_url))
                    .client(client)
                    // 未定类型的数字（如支付凭证中的）保持原样，转回 JSON 时不会变成 1.0
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    /**
     * 内存中的 Cookie：同名的新 Cookie 替换旧的，已过期的（如退出登录时服务器清除的）被删除。
     */
    private static class SessionCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie cookie : list) {
                // Iterating backwards keeps a removal from shifting the next cookie into an index
                // that has already been checked.
                for (int i = cookies.size() - 1; i >= 0; i--) {
                    if (cookies.get(i).name().equals(cookie.name())) {
                        cookies.remove(i);
                    }
                }
                // Example: a logout reply with session and Max-Age=0 first removes the stored
                // session cookie, then fails this test, so none remains. A cookie with no expiry
                // gets OkHttp's far-future expiresAt and is kept.
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : cookies) {
                // Cookie.matches compares the cookie's domain, path and secure flag with the
                // request URL.
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
