/*
 * Toggles the attachment panel under the chat input. Whichever way it toggles, it also closes the
 * face panel and voice button and leaves the text input panel showing.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.LinearLayout;

import lww.wecircle.R;

class AttachToggleListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    AttachToggleListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void onClick(View v) {
        try {
            LinearLayout attachLayout = (LinearLayout) chatActivity.findViewById(R.id.input_attach_flayout);
            if (attachLayout.getVisibility() == View.VISIBLE) {
                attachLayout.setVisibility(View.GONE);
            } else {
                attachLayout.setVisibility(View.VISIBLE);
                // The scroll to the bottom is posted on the scroll view's queue to run 500 ms
                // later, after the panel has been made visible.
                chatActivity.scrollView.postDelayed(new ScrollToBottomRunnable(this), 500L);
            }
            // These resets run in both branches, so opening or closing attachments always returns
            // the input to text mode.
            chatActivity.faceLayout.setVisibility(View.GONE);
            ((LinearLayout) chatActivity.findViewById(R.id.message_input_plan)).setVisibility(View.VISIBLE);
            chatActivity.voiceButton.setVisibility(View.GONE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
