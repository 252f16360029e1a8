/* Stand-in for the maker's small HTTP library: a request with its URL parameters (added to the
 * query string), run by execute() on an IO thread with the served OkHttp; the callback is called on
 * the main thread. A reply in the servers' envelope {"result_code", "err_msg", "result"} succeeds
 * only with result_code 2000 and gives "result"; any other JSON is the reply itself. The reply is
 * parsed with Gson into the callback's type argument; a callback without one gets the raw text. */
package com.daltedex.android.http.request;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final int RESULT_OK = 2000;
    private static final Gson GSON = new Gson();

    private final String mUrl;
    private final Map<String, String> mUrlParams = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        mUrl = url;
    }

    @SuppressWarnings("unchecked")
    public R urlParams(String key, String value) {
        mUrlParams.put(key, value);
        return (R) this;
    }

    protected abstract Request.Builder newRequest(HttpUrl url);

    @SuppressWarnings("unchecked")
    public <T> Disposable execute(final BaseCallBack<T> callback) {
        final Type type = replyType(callback);
        return Observable.<Object[]>create(emitter -> {
            HttpUrl parsed = mUrl == null ? null : HttpUrl.parse(mUrl);
            if (parsed == null) {
                throw new CooHttpException("not an http(s) URL: " + mUrl);
            }
            HttpUrl.Builder url = parsed.newBuilder();
            for (Map.Entry<String, String> param : mUrlParams.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            Call call = DaltedexHttp.getOkHttpClient().newCall(newRequest(url.build()).build());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new CooHttpException("HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                emitter.onNext(new Object[]{parse(body == null ? "" : body.string(), type)});
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> callback.onSuccess((T) reply[0]),
                        error -> callback.onError(error instanceof CooHttpException
                                ? (CooHttpException) error
                                : new CooHttpException(String.valueOf(error.getMessage()), error)));
    }

    private static Object parse(String text, Type type) throws CooHttpException {
        if (type == String.class) {
            return text;
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject() && json.getAsJsonObject().has("result_code")) {
                JsonObject envelope = json.getAsJsonObject();
                int code = envelope.get("result_code").getAsInt();
                if (code != RESULT_OK) {
                    JsonElement message = envelope.get("err_msg");
                    throw new CooHttpException("result_code " + code + ": "
                            + (message == null || message.isJsonNull() ? "" : message.getAsString()));
                }
                json = envelope.get("result");
            }
            return json == null ? null : GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new CooHttpException("reply does not parse: " + e.getMessage(), e);
        }
    }

    /** The type argument that the callback's class gives BaseCallBack, or String when it has none. */
    private static Type replyType(BaseCallBack<?> callback) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) superType;
                if (p.getRawType() == SimpleCallBack.class || p.getRawType() == BaseCallBack.class) {
                    Type argument = p.getActualTypeArguments()[0];
                    if (argument instanceof Class || argument instanceof ParameterizedType
                            || argument instanceof GenericArrayType) {
                        return argument;
                    }
                    return String.class;
                }
            }
        }
        return String.class;
    }
}
