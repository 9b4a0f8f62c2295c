package lww.wecircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.circe.Global;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.ChatDialog;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.UiTools;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.XListView;

/**
 * 消息对话adapter
 */
public class ChatDialogAdapter extends BaseAdapter {


    private Context context;
    private List<ChatDialog> dialogs;
    private XListView listView;

    private String searchKey;

    /**
     * This does not refresh the list. The key applies from the next getView, and null means no
     * highlight.
     */
    public void setSearchKey(String sKey) {
        searchKey = sKey;
    }

    public ChatDialogAdapter(Context context, XListView listView, List<ChatDialog> users) {
        this.dialogs = users;
        this.context = context;
        this.listView = listView;
    }

    public void setDialogs(List<ChatDialog> dialogs) {
        this.dialogs = dialogs;
        // 刷新
        notifyDataSetChanged();
    }


    public int getCount() {
        return dialogs == null ? 0 : dialogs.size();
    }

    /**
     * Rows are read from dialogs directly. getItem gives null and getItemId gives 0 for every row.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChatDialogViewHolder ch;
        if (convertView == null) {


            convertView = LayoutInflater.from(context).inflate(R.layout.chatdialogitem, null);
            ch = new ChatDialogViewHolder();


            ch.avatarImage = (ImageView) convertView.findViewById(R.id.head);
            ch.nameText = (TextView) convertView.findViewById(R.id.name);
            ch.signatureText = (TextView) convertView.findViewById(R.id.signnature);
            ch.unreadText = (TextView) convertView.findViewById(R.id.news_msg_num);
            ch.timeText = (TextView) convertView.findViewById(R.id.record_chat_time_text);
            ch.fromText = (TextView) convertView.findViewById(R.id.record_from);

            convertView.setTag(ch);

        } else {
            ch = (ChatDialogViewHolder) convertView.getTag();
        }
        long time = dialogs.get(position).datetime;
        // Visibility is reset first because a recycled row may have hidden it. A datetime of 0
        // hides the time.
        ch.timeText.setVisibility(View.VISIBLE);
        if (time != 0) {
            ch.timeText.setText(TimeFormatter.formatTimestampMillis(context, time));
        } else {
            ch.timeText.setVisibility(View.GONE);
        }
        // A null circle id or "1" hides the source line. Other circles show their name through the
        // come_from_circle format.
        if (dialogs.get(position).circle_id == null || dialogs.get(position).circle_id.equals("1")) {
            ch.fromText.setVisibility(View.GONE);
        } else {
            ch.fromText.setVisibility(View.VISIBLE);
            ch.fromText.setText(String.format(context.getResources().getString(R.string.come_from_circle), dialogs.get(position).circle_name));
        }
        // name is the avatar url, and name2 is the nick name.
        String name = dialogs.get(position).avatar;
        String name2 = dialogs.get(position).nick_name;

        // A nick name equal to Global.CIRCLENOTICE shows the circle_message string instead.
        if (name2 != null && name2.equals(Global.CIRCLENOTICE)) {
            ch.nameText.setText(context.getString(R.string.circle_message));
        } else {
            ch.nameText.setText(name2);
        }
        ch.nameText.setTag(dialogs.get(position));

        String message;
        // A null message is parsed as empty text.
        if (dialogs.get(position).msg != null) {
            message = dialogs.get(position).msg;
        } else {
            message = "";
        }
        ch.signatureText.setText(FaceParser.getInstance().parse(context, message, 2));

        // The name is highlighted only when the key is no longer than the shown name.
        if (searchKey != null && searchKey.length() <= ch.nameText.getText().toString().length()) {
            UiTools.highlightText(context, ch.nameText, searchKey, Color.RED, 15, 0, false, null);
        }

        int uint_msg = dialogs.get(position).unread;
        if (uint_msg > 0) {
            ch.unreadText.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+". Zero or below hides the badge.
            if (uint_msg > 99) {
                ch.unreadText.setText("99+");
            } else {
                ch.unreadText.setText(String.valueOf(uint_msg));
            }

        } else {
            ch.unreadText.setVisibility(View.GONE);
        }
        // A null avatar leaves the image view and its tag untouched.
        if (name != null) {
            // The image loads only when the view's tag differs from this url, so rebinding with
            // the same avatar does not reload it.
            if(!CommonUtils.isSameTag(ch.avatarImage,name)){
                ImageLoaderHelper.getInstance().displayImage(name, ch.avatarImage, R.drawable.user60_60, true, null);
            }
            ch.avatarImage.setTag(name);
        }
        return convertView;

    }

}
