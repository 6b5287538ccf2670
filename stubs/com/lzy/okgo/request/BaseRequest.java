/*
 * Stand-in for OkGo's GET request (not served by a registry): execute(callback) runs it on OkHttp.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseRequest {
    private final OkHttpClient client;
    private final String url;

    public BaseRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /**
     * Converts the response on OkHttp's thread, then reports on the main thread: success first,
     * then the after-call with the exception (null data) or with the data.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure reaches only onAfter; OkGo calls onError before onAfter, and
                // this stub has no onError.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter(null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                T data = null;
                Exception error = null;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    error = e;
                }
                final T result = data;
                final Exception exception = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (exception == null) {
                            callback.onSuccess(result, call, response);
                        }
                        callback.onAfter(result, exception);
                    }
                });
            }
        });
    }
}
