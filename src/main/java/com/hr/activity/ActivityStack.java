package com.hr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static ActivityStack instance = new ActivityStack();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void finishActivity(Activity paramActivity) {
        if (paramActivity != null) {
            paramActivity.finish();
            activityStack.remove(paramActivity);
        }
    }

    @SuppressLint("NewApi")
    public void finishAllActivities() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null) activity.finish();
        }
    }

    public void addActivity(Activity paramActivity) {
        activityStack.add(paramActivity);
    }

    public void removeActivity(Activity paramActivity) {
        activityStack.remove(paramActivity);
    }
}
