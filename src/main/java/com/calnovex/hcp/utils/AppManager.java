/*
 * Keeps a stack of live activities, so any code holding the application can take one off and
 * finish it.
 */
package com.calnovex.hcp.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's activity stack.
 */
public class AppManager {

    /**
     * A Stack, but finishActivity removes by identity from any position, not only the top.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Takes the activity off the stack and finishes it. */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Checked so an activity already closing is only removed and not finished a second
            // time; a null activity is ignored.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
