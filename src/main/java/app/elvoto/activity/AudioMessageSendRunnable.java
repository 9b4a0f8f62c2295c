/*
 * Adds a voice message that was just sent to the chat view, using the MESSAGE that the session
 * engine returned.
 */
package app.elvoto.activity;

import com.lorlalia.circe.jspp.MESSAGE;

class AudioMessageSendRunnable implements Runnable {

    final AudioRecordStopRunnable runnable;
    private final MESSAGE message;

    AudioMessageSendRunnable(AudioRecordStopRunnable audioRecordStopRunnable, MESSAGE message) {
        this.runnable = audioRecordStopRunnable;
        this.message = message;
    }

    /**
     * Runs through runOnUiThread from AudioRecordStopRunnable, because addChatView changes views.
     */
    public void run() {
        this.runnable.activity.addChatView(this.runnable.activity.buildChat(this.message, 0), true, true, true);
    }
}
