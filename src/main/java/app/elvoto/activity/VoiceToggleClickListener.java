/*
 * Switches GroupChatActivity between text input and voice recording. It flips the input panel and
 * the record button between visible and gone. It then hides faceLayout and the
 * input_attach_flayout view whichever mode is chosen.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import lww.wecircle.R;

class VoiceToggleClickListener
        implements android.view.View.OnClickListener
{
    GroupChatActivity activity;

    VoiceToggleClickListener(GroupChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            LinearLayout inputPanel = (LinearLayout)this.activity.findViewById(R.id.message_input_plan);
            Button recordButton = (Button)this.activity.findViewById(R.id.voice_recode_btn);
            // Exactly one of the text panel and the record button is shown.
            if (inputPanel.getVisibility() == View.VISIBLE)
            {
                inputPanel.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
            }
            else{
                inputPanel.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.GONE);
            }
            // Both extra panels are hidden on every toggle.
            this.activity.faceLayout.setVisibility(View.GONE);
            this.activity.findViewById(R.id.input_attach_flayout).setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            // A missing view causes a NullPointerException that is only printed, which can leave
            // the toggle half applied.
            e.printStackTrace();
        }
    }
}
