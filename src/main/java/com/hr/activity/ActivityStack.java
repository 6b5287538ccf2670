/*
 * Process-wide singleton that tracks open activities in a static stack so the app can close them
 * all at once. Activities add themselves when created and remove themselves when destroyed.
 * MainActivity calls finishAllActivities to exit the app.
 */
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

    /**
     * Finishes one activity and drops it from the stack; a null argument is ignored.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    @SuppressLint("NewApi")
    public void finishAllActivities() {
        // Pops until the stack is empty, so each tracked activity is finished once and the stack
        // ends up empty.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null) activity.finish();
        }
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
