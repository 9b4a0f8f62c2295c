/*
 * Logs the application's stored longitude and loads circles only if no hot circle list exists yet,
 * so once a hot list has loaded, repeated runs do not reload.
 */
package app.veltarix;

import lww.wecircle.App.App;
import lww.wecircle.utils.DebugLog;

class LocationLoadRunnable implements Runnable {
    final PlazaFragment owner;

    LocationLoadRunnable(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void run() {
        DebugLog.logDebug(PlazaFragment.TAG, "((App)act.getApplication()).longitude=" + ((App) this.owner.mainActivity.getApplication()).longitude);
        if (this.owner.hotCircles == null)
            this.owner.loadCircles();
    }
}
