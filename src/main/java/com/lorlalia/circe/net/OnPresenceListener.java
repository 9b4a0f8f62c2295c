/*
 * Callback that takes one parsed PRESENCE packet through onPresence.
 */
package com.lorlalia.circe.net;

import com.lorlalia.circe.jspp.PRESENCE;

public interface OnPresenceListener {
    void onPresence(PRESENCE presence);
}
