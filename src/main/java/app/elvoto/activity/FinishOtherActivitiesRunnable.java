/*
 * Finishes every activity on BaseActivity's activity stack whose class is not exactly the target
 * class, then removes those activities from the stack.
 */
package app.elvoto.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class FinishOtherActivitiesRunnable implements Runnable {

    private final Class targetClass;

    FinishOtherActivitiesRunnable(Class cls) {
        this.targetClass = cls;
    }

    public void run() {
        // Removal happens after the loop, because removing from the stack while iterating over it
        // can throw ConcurrentModificationException.
        List<Activity> others = new ArrayList();
        for (Activity activity : BaseActivity.activityStack) {
            // Compares exact classes, so subclasses of the target are finished as well.
            if (!activity.getClass().equals(this.targetClass)) {
                activity.finish();
                others.add(activity);
            }
        }
        BaseActivity.activityStack.removeAll(others);
    }
}
