/*
 * Sends form posts through one shared AsyncHttpClient and prefixes each relative url with the
 * configured base URL. Every post re-applies a user-agent header and a 5000 ms timeout through
 * addHeader, and any header added there stays on the shared client for all later requests.
 */
package com.pelbevik.butler.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络访问
 */
public class HttpUtils
{

    private static final String TAG = HttpUtils.class.getSimpleName();

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The server's base URL: system property butler.baseUrl, read on every post.
     */
    private static String baseUrl() {
        return System.getProperty("butler.baseUrl", "https://mobile.service.example");
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The url is appended with no separator added, so "/login" gives the base followed by
        // "/login".
        LogUtil.debug(TAG, baseUrl()+url);
        addHeader("user-agent", "chrome");
        client.post(context, baseUrl() +url, params, responseHandler);
    }

    //添加头键值对
    public static void addHeader(String key, String value) {
        client.addHeader(key, value);
        client.setTimeout(5000);
    }

}
