/*
 * When the chat layout's bounds change with the bottom greater than the top, posts a
 * ChatScrollRunnable on the activity's handler, which leads to a scroll to the bottom.
 */
package app.elvoto.activity;

import lww.wecircle.view.BoundsCallback;

class ChatResizeListener implements BoundsCallback {

    final ChatActivity activity;

    ChatResizeListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onBoundsChanged(int l, int t, int r, int b) {
        if (b > t) {
            this.activity.handler.post(new ChatScrollRunnable(this));
        }
    }
}
