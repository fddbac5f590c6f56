/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * the base of the request callbacks.
 */
package com.always.library.Http.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns the body into T; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
