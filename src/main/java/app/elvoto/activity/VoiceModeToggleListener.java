/*
 * Switches the chat input between the text panel and the hold-to-talk voice button, and sets the
 * mode button's icon to the mode not currently showing. Either way, the face panel and the
 * attachment panel are closed.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.LinearLayout;

import lww.wecircle.R;
import lww.wecircle.view.mImageView;

class VoiceModeToggleListener implements View.OnClickListener {
    final ChatActivity chatActivity;
    /**
     * The button whose icon is swapped; it is passed in rather than looked up.
     */
    private final mImageView modeButton;

    VoiceModeToggleListener(ChatActivity chatActivity, mImageView modeButton) {
        this.chatActivity = chatActivity;
        this.modeButton = modeButton;
    }

    public void onClick(View v) {
        try {
            LinearLayout inputPanel = (LinearLayout) chatActivity.findViewById(R.id.message_input_plan);
            // The text panel's visibility is the only record of which input mode is active.
            if (inputPanel.getVisibility() == View.VISIBLE) {
                inputPanel.setVisibility(View.GONE);
                chatActivity.voiceButton.setVisibility(View.VISIBLE);
                modeButton.setImageResource(R.drawable.chat_input_type_text);
            } else {
                inputPanel.setVisibility(View.VISIBLE);
                chatActivity.voiceButton.setVisibility(View.GONE);
                modeButton.setImageResource(R.drawable.chatting_setmode_voice_btn);
            }
            chatActivity.faceLayout.setVisibility(View.GONE);
            chatActivity.findViewById(R.id.input_attach_flayout).setVisibility(View.GONE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
