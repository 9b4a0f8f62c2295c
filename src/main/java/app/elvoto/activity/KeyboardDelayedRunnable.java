/*
 * Calls hideActionButton on the activity that the resize listener belongs to;
 * KeyboardResizeListener posts it with a 500 ms delay.
 */
package app.elvoto.activity;

class KeyboardDelayedRunnable implements Runnable {

    final KeyboardResizeListener listener;

    KeyboardDelayedRunnable(KeyboardResizeListener keyboardResizeListener) {
        this.listener = keyboardResizeListener;
    }

    public void run() {
        this.listener.activity.hideActionButton();
    }
}
