/*
 * Stand-in for OkGo's callback base (not served by a registry).
 */
package com.lzy.okgo.b;

import okhttp3.Call;
import okhttp3.Response;

public abstract class a_2<T> {
    /** Runs before the call. */
    public void a(com.lzy.okgo.e.a_2 request) {
    }

    /** Converts the response, on the worker thread. */
    public abstract T a(Response response) throws Exception;

    /** On the main thread, when the call and the conversion succeeded. */
    public abstract void a(T data, Call call, Response response);

    /** On the main thread after every call; e is null on success, data null on failure. */
    public void a(T data, Exception e) {
    }
}
