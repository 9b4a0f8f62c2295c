/*
 * Runnable that calls the colleagues activity's loadCompanyCircles, so the call can be posted or
 * scheduled.
 */
package app.elvoto.activity;

class ColleaguesRefreshRunnable implements Runnable {
  ColleaguesRefreshRunnable(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.loadCompanyCircles();
  }

  final ColleaguesCirGroupActivity activity;
}
