/*
 * Stand-in for OkGo's callback base (not served by a registry).
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    /** Runs before the call. */
    public void onBefore(BaseRequest request) {
    }

    /** Converts the response, on the worker thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** On the main thread, when the call and the conversion succeeded. */
    public abstract void onSuccess(T data, Call call, Response response);

    /** On the main thread after every call; e is null on success, data null on failure. */
    public void onAfter(T data, Exception e) {
    }
}
