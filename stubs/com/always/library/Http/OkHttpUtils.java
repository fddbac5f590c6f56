/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * OkHttpUtils, GET and form POST requests through okhttp3, answered on the main thread.
 * When the system property stubs.server is set (for example http://127.0.0.1:PORT), every
 * request goes to that server instead, keeping its path and query.
 */
package com.always.library.Http;

import android.os.Handler;
import android.os.Looper;

import com.always.library.Http.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    static HttpUrl target(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("stubs.server");
        if (server == null) {
            return httpUrl;
        }
        HttpUrl stub = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build();
    }

    public static class RequestBuilder {
        private final boolean post;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String url;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().url(target(url));
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                builder.post(form.build());
            }
            return new RequestCall(builder.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Sends the request off the main thread; the callback runs on the main thread. */
        public <T> void execute(final Callback<T> callback) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onMain(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response body = response) {
                        if (!body.isSuccessful()) {
                            throw new IOException("HTTP " + body.code());
                        }
                        T result = callback.parseNetworkResponse(body, 0);
                        onMain(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        onMain(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }

        private static void onMain(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
