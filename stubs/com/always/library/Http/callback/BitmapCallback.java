/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * a callback that decodes the body into a Bitmap.
 */
package com.always.library.Http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("not a picture: " + response.request().url());
        }
        return bitmap;
    }
}
