/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * a vertical LinearLayoutManager.
 */
package com.always.library.pullrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
