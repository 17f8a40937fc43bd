/*
 * Keeps a static list of live activities and sets numberAcCount to its size after each add or
 * remove, so other code can check whether any screen is still open.
 */
package com.dallelin.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类：记录存活的 Activity
 */
public class BaseApplication extends Application {
    /** 存活的 Activity 数，大于 0 表示界面还在 */
    public static int numberAcCount = 0;
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // The contains check means adding an activity twice leaves both the list and the count
        // unchanged.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        numberAcCount = activities.size();
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        numberAcCount = activities.size();
    }

}
