/*
 * Callback that takes one parsed MESSAGE packet through onMessage.
 */
package com.lorlalia.circe.net;

import com.lorlalia.circe.jspp.MESSAGE;

public interface OnMessageListener {
    void onMessage(MESSAGE message);
}
