/*
 * Base OkGo callback that turns an HTTP response body into the type argument a subclass declares.
 * The type is read from the subclass's generic superclass, and the parse path is chosen by its raw
 * type. LzyResponse bodies are parsed with their full generic type and accepted only when Code is
 * 1. Every other code raises an IllegalStateException carrying its own message, which reaches OkGo
 * as a failed conversion. The response is closed on every path.
 */
package com.hr.callback;

import com.google.gson.stream.JsonReader;
import com.hr.util.GsonUtil;
import com.hr.model.LzyResponse;
import com.hr.model.SimpleResponse;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T>
{
    @Override
    public T convertSuccess(Response response)
    {
        // Works only for a direct subclass that names its type argument. For example,
        // JsonCallback<LzyResponse<User>> gives type LzyResponse<User> and raw type LzyResponse.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // A non-generic argument such as String has no raw type to dispatch on, so it is rejected
        // here.
        if (!(type instanceof ParameterizedType))
        {
            throw new IllegalStateException("没有填写泛型参数");
        }

        Type rawType = ((ParameterizedType) type).getRawType();

        T construct;

        // The reader streams from the body, so the body can be read only once; each branch closes
        // the response after parsing, even if parsing throws.
        JsonReader jsonReader = new JsonReader(response.body().charStream());

        if (rawType == Void.class)
        {
            SimpleResponse simpleResponse;
            try
            {
                simpleResponse = GsonUtil.fromJson(jsonReader, SimpleResponse.class);
            }
            finally
            {
                response.close();
            }
            construct = (T) simpleResponse.toLzyResponse();
        }
        else if (rawType == LzyResponse.class)
        {
            LzyResponse lzyResponse;
            try
            {
                lzyResponse = GsonUtil.fromJson(jsonReader, type);
            }
            finally
            {
                response.close();
            }
            // Code 1 is the only success. For example, Code 104 throws before any result is
            // returned, and an unlisted code such as 500 gets a message built from the code and
            // Msg.
            int code = lzyResponse.Code;

            if (code == 1)
            {
                //请求成功
                construct = (T) lzyResponse;
            }
            else if (code == 104)
            {
                throw new IllegalStateException("用户授权信息无效");
            }
            else if (code == 105)
            {
                throw new IllegalStateException("用户收取信息已过期");
            }
            else if (code == 106)
            {
                throw  new IllegalStateException("用户账户被禁用");
            }
            else if (code == 300)
            {
                throw  new IllegalStateException("其他乱七八糟的等");
            }
            else if(code == 300)
            {
                throw  new IllegalStateException("其他乱七八糟的等");
            }
            else if (code == -2)
            {
                throw  new IllegalStateException("message不能为空");
            }
            else if (code == -1)
            {
                throw  new IllegalStateException("程序异常");
            }
            else if (code == 0)
            {
                throw  new IllegalStateException("没有找到数据");
            }
            else if (code == -9)
            {
                throw new IllegalStateException("用户名或密码错误");
            }
            else
            {
                throw new IllegalStateException("错误代码：" + code + "，错误信息：" + lzyResponse.Msg);
            }
        }
        else
        {
            // Any other raw type is rejected after the response is closed.
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
        return construct;
    }

    @Override
    public void onBefore(BaseRequest request)
    {
        super.onBefore(request);
    }
}
