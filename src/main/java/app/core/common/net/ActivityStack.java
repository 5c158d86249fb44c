/*
 * Keeps a process-wide count of activities in a Stack that callers push onto and remove from,
 * reached through one lazily created instance.
 */
package app.core.common.net;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    public Stack<Activity> activities = new Stack<>();

    public ActivityStack() {

    }

    /**
     * The nested holder class is initialised on first use, so the JVM creates the instance during
     * the first getInstance call.
     */
    public static class StackHolder {
        public static final ActivityStack instance = new ActivityStack();


        public static ActivityStack get() {
            return instance;
        }
    }

    public static ActivityStack getInstance() {

        return StackHolder.get();
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    /**
     * Removes the first matching entry only; an activity pushed twice is counted twice, and
     * removing one that is absent changes nothing.
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public int getActivityCount() {
        return activities.size();
    }
}
