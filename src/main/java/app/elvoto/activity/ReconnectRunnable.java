/*
 * ChatMessageHandler starts this on a worker thread when a send has failed while a network is
 * connected. It reopens the IM session, and any exception is only printed.
 */
package app.elvoto.activity;

import com.lorlalia.circe.net.SessionEngine;

import lww.wecircle.utils.DebugLog;

class ReconnectRunnable implements Runnable {
    final ChatMessageHandler handler;

    ReconnectRunnable(ChatMessageHandler handler) {
        this.handler = handler;
    }

    public void run() {
        try {
            DebugLog.logDebug("ChatActivity", "IM\u5F00\u59CB\u8FDE\u63A5");
            SessionEngine.getInstance().reopen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
