// Stand-in for OkGo's Request (see OkGo.java). A request can be executed again; each execute
// makes a new OkHttp call from the request's current headers and params.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private String cacheKey;
    private CacheMode cacheMode;

    protected Request(String url) {
        this.url = url;
    }

    public R cacheKey(String key) {
        cacheKey = key;
        return (R) this;
    }

    public R cacheMode(CacheMode mode) {
        cacheMode = mode;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder build();

    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        final CacheMode mode = cacheMode != null ? cacheMode : okGo.getCacheMode();
        final String cached = cacheKey == null || mode == CacheMode.NO_CACHE ? null : okGo.getCache().get(cacheKey);
        okhttp3.Request.Builder builder = build();
        Map<String, String> all = new LinkedHashMap<>(okGo.getCommonHeaders().getHeaders());
        all.putAll(headers);
        for (Map.Entry<String, String> header : all.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (mode == CacheMode.FIRST_CACHE_THEN_REQUEST && cached != null) {
            okGo.getDelivery().post(() -> callback.onCacheSuccess(new Response<>(cached)));
        }
        okGo.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    failed(null);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    failed(body);
                    return;
                }
                if (cacheKey != null && mode != CacheMode.NO_CACHE) {
                    // Bodies are kept only in an in-memory map for the life of the process,
                    // whereas OkGo itself stores its cache in a database.
                    okGo.getCache().put(cacheKey, body);
                }
                okGo.getDelivery().post(() -> {
                    callback.onSuccess(new Response<>(body));
                    callback.onFinish();
                });
            }

            private void failed(String body) {
                okGo.getDelivery().post(() -> {
                    if (mode == CacheMode.REQUEST_FAILED_READ_CACHE && cached != null) {
                        callback.onCacheSuccess(new Response<>(cached));
                    }
                    callback.onError(new Response<>(body));
                    callback.onFinish();
                });
            }
        });
    }
}
