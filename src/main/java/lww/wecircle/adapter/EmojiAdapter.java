/*
 * Feeds a list of ChatEmoji entries to item_face cells, each a single picture. The count is taken
 * once in the constructor, so later changes to the list's size are not shown. A cell is drawn one
 * of three ways. The delete entry, found by its drawable id, shows its icon. An entry with an
 * empty character is a blank cell. Any other entry shows its picture and sets the emoji as the
 * picture view's tag.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.ChatEmoji;

public class EmojiAdapter extends BaseAdapter {

    private int count = 0;
    private List<ChatEmoji> emojis;
    private LayoutInflater inflater;

    public EmojiAdapter(Context context, List<ChatEmoji> emojis) {
        inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        // emojis must not be null, since its size is read here.
        count = emojis.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return emojis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChatEmoji emoji = emojis.get(i);
        EmojiHolder holder;
        if (convertView == null) {
            holder = new EmojiHolder(this);
            convertView = inflater.inflate(R.layout.item_face, null);
            holder.face = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(holder);
        } else{
            holder = (EmojiHolder) convertView.getTag();
        }

        if (emoji.getId() == R.drawable.face_del_icon) {
            convertView.setBackgroundDrawable(null);
            holder.face.setImageResource(emoji.getId());
        } else if (TextUtils.isEmpty(emoji.getCharacter())) {
            // Clearing both the background and the image blanks the cell, even when it was
            // recycled from one that showed a face.
            convertView.setBackgroundDrawable(null);
            holder.face.setImageDrawable(null);
        } else {
            holder.face.setTag(emoji);
            holder.face.setImageResource(emoji.getId());
        }
        return convertView;
    }


}
