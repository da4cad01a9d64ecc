/*
 * Holds one lazily created tracker with a list of activities that addActivity and removeActivity
 * change while holding the tracker's lock.
 */
package com.evmevio.securityad.app;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityTracker {

    private final String tag = "ActivityManager";
    private final ArrayList activities = new ArrayList();

    public Activity currentActivity = null;
    private static ActivityTracker instance = null;

    public ActivityTracker() {

    }

    public final static ActivityTracker getInstance() {
        if (ActivityTracker.instance == null) {
            ActivityTracker.instance = new ActivityTracker();
        }
        return ActivityTracker.instance;
    }

    public final synchronized void addActivity(Activity activity) {
        this.activities.add(activity);
    }

    /**
     * ArrayList.remove drops only the first equal entry, so an activity added twice must be
     * removed twice.
     */
    public final synchronized void removeActivity(Activity activity) {
        this.activities.remove(activity);
    }

}
