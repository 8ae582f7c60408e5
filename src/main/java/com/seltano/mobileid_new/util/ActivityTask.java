/*
 * Keeps one process-wide list of activities, reached through INSTANCE, so clear() can finish every
 * registered activity at once.
 */
package com.seltano.mobileid_new.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTask {
    public static ActivityTask INSTANCE = new ActivityTask();

    private final List<Activity> mList = new ArrayList<>();

    private ActivityTask() {

    }

    public void add(Activity _activity) {
        mList.add(_activity);
    }

    public void clear() {
        // The list is not emptied here, so finished activities stay referenced and are finished
        // again by a later clear().
        for (Activity activity : mList) {
            activity.finish();
        }
    }
}
