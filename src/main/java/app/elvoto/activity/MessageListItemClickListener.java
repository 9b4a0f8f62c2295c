/*
 * Opens a detail screen for a tapped row in the message center, chosen by the active tab. In the
 * system tab, type 1 messages open the sender's FriendInfoActivity and type 2 messages open
 * CircleDataActivity. In the news tab, each reply opens NewsDetailActivity for its news item.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.DynmReply;
import lww.wecircle.datamodel.SysMsgData;

class MessageListItemClickListener implements AdapterView.OnItemClickListener {
    final PMessageCenterActivity activity;

    MessageListItemClickListener(PMessageCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (activity.currentTab) {
            case R.id.sysmsglist:
                // Position 0 is ignored in both tabs, so only later positions are read as
                // messages.
                if (position > 0) {
                    View btn = view.findViewById(R.id.agree);
                    // The message is read from the agree button's tag, so each row must have
                    // R.id.agree tagged with its SysMsgData.
                    SysMsgData msg = (SysMsgData) btn.getTag();
                    if (msg != null) {
                        if (msg.type == 1) {
                            Intent intent = new Intent(activity, FriendInfoActivity.class);
                            intent.putExtra("user_id", msg.user_id);
                            activity.startActivity(intent);
                        } else if (msg.type == 2) {
                            Intent intent = new Intent(activity, CircleDataActivity.class);
                            intent.putExtra("circleId", msg.circle_id);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.newsmsglist:
                if (position > 0) {
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    View txtinvitetime = view.findViewById(R.id.txtInviteTime);
                    // The reply comes from the time view's tag. The extras is_firend "2", model 1
                    // and tag 1 are passed as fixed values.
                    DynmReply replymsg = (DynmReply) txtinvitetime.getTag();
                    intent.putExtra("news_id", replymsg.news_id);
                    intent.putExtra("user_id", replymsg.friend_id);
                    intent.putExtra("is_firend", "2");
                    intent.putExtra("model", 1);
                    intent.putExtra("tag", 1);
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
