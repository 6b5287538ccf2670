/*
 * Stand-in for the OkGo HTTP helper (not served by a registry): only the members the app calls,
 * under the library's names. The requests themselves run on OkHttp.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.BaseRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static OkGo instance;
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private int retryCount;

    /** Starts a fresh shared instance, so that settings made after it don't stack on earlier ones. */
    public static synchronized void init(Application application) {
        instance = new OkGo();
    }

    /** The shared instance. */
    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /** A GET request for the url. */
    public static BaseRequest get(String url) {
        return new BaseRequest(getInstance().client(), url);
    }

    /** Logs each request and response under the tag, at the level. */
    public OkGo debug(String tag, final Level level, final boolean logBody) {
        final Logger logger = Logger.getLogger(tag);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                logger.log(level, "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                logger.log(level, "<-- " + response.code() + " " + request.url()
                        + (logBody ? " " + response.peekBody(4096).string() : ""));
                return response;
            }
        });
        return this;
    }

    /** Connect timeout in ms. */
    public OkGo setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Read timeout in ms. */
    public OkGo setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Write timeout in ms. */
    public OkGo setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /** How many times a call that fails on the network is tried again. */
    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            client = builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    for (int tried = 0; ; tried++) {
                        try {
                            return chain.proceed(chain.request());
                        } catch (IOException e) {
                            if (tried >= retryCount) {
                                throw e;
                            }
                        }
                    }
                }
            }).build();
        }
        return client;
    }
}
