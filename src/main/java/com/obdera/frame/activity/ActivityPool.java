/*
 * Thread-safe list of live activities, in which every method synchronizes on the pool. Adding is
 * idempotent, removal is by instance or by exact class, and readers get a snapshot copy.
 */
package com.obdera.frame.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录已创建的Activity
 */
public class ActivityPool {
    private final List<Activity> activities = new ArrayList<Activity>();

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 移除某个类的全部Activity
     */
    public synchronized void remove(Class<?> activityClass) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            // The class comparison is exact, so subclasses of activityClass stay in the list.
            if (it.next().getClass() == activityClass) {
                it.remove();
            }
        }
    }

    public synchronized List<Activity> getActivities() {
        // Returns a copy, so callers may iterate over it or finish activities while other code
        // adds or removes entries.
        return new ArrayList<Activity>(activities);
    }
}
