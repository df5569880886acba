package com.renbetix.stewarduser.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open screens by name, so that one screen can close others (logout, login, chat). Callable
 * from any thread: each activity is finished on its own UI thread.
 */
public class ActivityTaskManager {
    private static final ActivityTaskManager INSTANCE = new ActivityTaskManager();
    private static final Map<String, Activity> activities = new LinkedHashMap<>();

    public static ActivityTaskManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public static synchronized void removeActivity(String name) {
        finish(activities.remove(name));
    }

    public static synchronized void closeAllActivity() {
        for (Activity activity : new ArrayList<>(activities.values())) {
            finish(activity);
        }
        activities.clear();
    }

    public static synchronized void closeAllActivityExceptOne(String name) {
        Activity kept = activities.remove(name);
        closeAllActivity();
        if (kept != null) {
            activities.put(name, kept);
        }
    }

    private static void finish(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(activity::finish);
        }
    }
}
