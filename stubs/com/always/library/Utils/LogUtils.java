/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * LogUtils, which writes to android.util.Log.
 */
package com.always.library.Utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
