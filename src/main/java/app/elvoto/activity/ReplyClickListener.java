/*
 * Starts a reply to one review in the news detail screen. The review author's user id is stored as
 * the send button's tag for the send step to read. The input's hint is filled with the author's
 * nick name through the huifu format, and the tips popup is then closed.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.ReviewListItem;

class ReplyClickListener implements View.OnClickListener {
    private final ReviewListItem item;

    final NewsDetailActivity activity;

    ReplyClickListener(NewsDetailActivity activity,
                       ReviewListItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Button sendButton = (Button) activity.findViewById(R.id.send);
        sendButton.setTag(this.item.from_userid);
        EditText editText = (EditText) activity.findViewById(R.id.edittext);
        editText.setHint(String.format(
                activity.getString(R.string.huifu),
                new Object[]{this.item.from_user_nick_name}));
        activity.tipsPopup.dismiss();
    }
}
