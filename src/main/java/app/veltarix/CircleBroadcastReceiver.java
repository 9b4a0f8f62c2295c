/*
 * Broadcast receiver tied to the plaza fragment; its onReceive does nothing with the context or
 * intent it is given.
 */
package app.veltarix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CircleBroadcastReceiver extends BroadcastReceiver {
    final PlazaFragment owner;

    CircleBroadcastReceiver(PlazaFragment plazaFragment) {
        super();
        this.owner = plazaFragment;
    }

    public void onReceive(Context context, Intent intent) {
    }
}
