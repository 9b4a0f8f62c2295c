/*
 * Runnable that reloads the user's job circles by calling loadUserJobs on the activity.
 */
package app.elvoto.activity;

class JobRefreshTask implements Runnable {
    final JobCirGroupActivity activity;

    JobRefreshTask(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadUserJobs();
    }
}
