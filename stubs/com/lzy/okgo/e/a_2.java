/*
 * Stand-in for OkGo's GET request (not served by a registry): a(callback) runs it on OkHttp.
 */
package com.lzy.okgo.e;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a_2 {
    private final OkHttpClient client;
    private final String url;

    public a_2(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /**
     * Converts the response on OkHttp's thread, then reports on the main thread: success first,
     * then the after-call with the exception (null data) or with the data.
     */
    public <T> void a(final com.lzy.okgo.b.a_2<T> callback) {
        callback.a(this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                T data = null;
                Exception error = null;
                try {
                    data = callback.a(response);
                } catch (Exception e) {
                    error = e;
                }
                final T result = data;
                final Exception exception = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (exception == null) {
                            callback.a(result, call, response);
                        }
                        callback.a(result, exception);
                    }
                });
            }
        });
    }
}
