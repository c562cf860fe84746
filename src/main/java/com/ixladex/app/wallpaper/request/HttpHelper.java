/*
 * Wraps one static AsyncHttpClient that every request shares, set up once in the static block with
 * timeouts and a persistent cookie store tied to the application. The overloads taking a
 * JsonHttpResponseHandler send only when the network is connected, and they add headers first. The
 * other overloads send at once. Headers and the cookie store are set on the shared client, so they
 * carry over to every later request.
 */
package com.ixladex.app.wallpaper.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.ixladex.app.wallpaper.JApplication;
import com.ixladex.app.wallpaper.utils.ConnectityUtils;

public class HttpHelper {

    private static AsyncHttpClient mHttpClient;
    private static PersistentCookieStore cookieStore;

    static {
        mHttpClient = new AsyncHttpClient();
        mHttpClient.setTimeout(5000); // 设置连接超时时间
        mHttpClient.setConnectTimeout(15000);
        mHttpClient.setResponseTimeout(15000);
        mHttpClient.cancelAllRequests(false);
        // The class must not be loaded before JApplication.getInstance() can return the
        // application, because the cookie store reads it here.
        cookieStore = new PersistentCookieStore(JApplication.getInstance());
    }

    public static <T> void doGet(String url, RequestParams params, BaseJsonHttpResponseHandler<T> responseHandler) {
        mHttpClient.get(url, params, responseHandler);
    }

    public static <T> void doGet(Context context, String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        mHttpClient.get(context, url, params, responseHandler);
    }

    public static <T> void doPost(String url, RequestParams params, BaseJsonHttpResponseHandler<T> responseHandler) {
        mHttpClient.post(url, params, responseHandler);
    }

    public static void doPost(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        // When offline nothing is sent and the handler gets no callback, so the caller sees no
        // failure.
        if (ConnectityUtils.isNetworkConnected(JApplication.getInstance())) {
            mHttpClient.setCookieStore(cookieStore);
            mHttpClient.addHeader("platform", "android");
            mHttpClient.post(url, params, responseHandler);
        }
    }

    public static void doGet(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        if (ConnectityUtils.isNetworkConnected(JApplication.getInstance())) {
            mHttpClient.setCookieStore(cookieStore);
            mHttpClient.addHeader("platform", "android");
            mHttpClient.get(url, params, responseHandler);
        }

    }

    public static void doPostBody(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        if (ConnectityUtils.isNetworkConnected(JApplication.getInstance())) {
            // Unlike doPost, this sets no cookie store, but one set by an earlier call stays on
            // the client.
            mHttpClient.addHeader("appkey", "YOUR_APP_KEY");
            mHttpClient.addHeader("platform", "android");
            mHttpClient.post(url, params, responseHandler);
        }

    }

    /**
     * This matches only requests started with a Context, such as through the four-argument doGet.
     * Passing true also interrupts requests already running.
     */
    public static void cancelPressed(Context context) {
        mHttpClient.cancelRequests(context, true);
    }

    public static AsyncHttpClient getHttpClient() {
        return mHttpClient;
    }

    public static void clearCookieStore() {
        cookieStore.clear();
    }

}
