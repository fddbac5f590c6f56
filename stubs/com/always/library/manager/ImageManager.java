/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * ImageManager, which the app only constructs.
 */
package com.always.library.manager;

import android.content.Context;

public class ImageManager {

    public ImageManager(Context context) {
    }
}
