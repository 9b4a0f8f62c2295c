/*
 * Callback that takes one parsed IQ packet through onIQ.
 */
package com.lorlalia.circe.net;

import com.lorlalia.circe.jspp.IQ;

public interface OnIQListener {
    void onIQ(IQ iq);
}
