/*
 * Reloads the user's industries on the activity each time it runs.
 */
package app.elvoto.activity;

class RefreshRunnable3 implements Runnable {
    final IndustryCirGroupActivity activity;

    RefreshRunnable3(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadUserIndustries();
    }
}
