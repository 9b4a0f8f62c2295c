/*
 * Turns a list of FrienddataItem into friend_list_item rows grouped by section, the upper-cased
 * first pinyin letter or '#'. A row shows its letter only when it is not an entry and its section
 * differs from the row above. Headers therefore appear once per letter only if the list comes
 * sorted by section, and getPositionForLetter relies on the same order to find a section's head.
 * Every view part is set again on each getView call, so recycled rows carry nothing over.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;

/**
 * Friends list sorted by pinyin: the first row of each letter shows the letter ("☆" heads the
 * important friends). Entry rows of type 1 ("↑", such as add friend) show only their name. The
 * chat view carries the friend as its tag, which the chat and item listeners read.
 */
public class FriendListAdapter extends BaseAdapter {
	private Context context;
	private List<FrienddataItem> friends;
	private View.OnClickListener chatClickListener;
	private String keyword;
	private LayoutInflater inflater;

	public FriendListAdapter(Context context, XListView listView, List<FrienddataItem> friends,
			View.OnClickListener chatClickListener) {
		this.context = context;
		this.friends = friends;
		this.chatClickListener = chatClickListener;
		inflater = LayoutInflater.from(context);
	}

	/** A null keyword turns highlighting off; takes effect on the next redraw. */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setData(List<FrienddataItem> data) {
		this.friends = data;
		notifyDataSetChanged();
	}

	public void updateList(List<FrienddataItem> data) {
		setData(data);
	}

	/**
	 * For example pinyin "zhangsan" gives 'Z', and a null or empty pinyin gives '#'.
	 */
	private static char sectionOf(FrienddataItem item) {
		return item.pinyin == null || item.pinyin.length() == 0 ? '#'
				: Character.toUpperCase(item.pinyin.charAt(0));
	}

	/** Position of the first friend under that letter, or -1. */
	public int getPositionForLetter(char letter) {
		// Linear scan in list order that returns the first match; both sides are upper-cased, so
		// 'z' finds 'Z' rows, and a null list yields -1 through getCount.
		for (int i = 0; i < getCount(); i++) {
			if (sectionOf(friends.get(i)) == Character.toUpperCase(letter)) {
				return i;
			}
		}
		return -1;
	}

	public int getLetterPosition(char letter) {
		return getPositionForLetter(letter);
	}

	@Override
	public int getCount() {
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_list_item, null);
		}
		TextView letterView = (TextView) convertView.findViewById(R.id.catalog);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.head);
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		View chatView = convertView.findViewById(R.id.tochat);
		FrienddataItem friend = friends.get(position);
		boolean entry = friend.type == 1;
		char section = sectionOf(friend);
		// Position 0 always starts a section; otherwise rows A, A, B show the letter on rows 0 and
		// 2 only.
		if (!entry && (position == 0 || sectionOf(friends.get(position - 1)) != section)) {
			letterView.setText(String.valueOf(section));
			letterView.setVisibility(View.VISIBLE);
		} else {
			letterView.setVisibility(View.GONE);
		}
		nameView.setText(friend.nick_name != null ? friend.nick_name : "");
		// Highlights only when the keyword fits in the shown name, so keyword "abc" on name "ab"
		// is skipped; setText above has already replaced any earlier highlighted text.
		if (keyword != null && keyword.length() <= nameView.getText().length()) {
			UiTools.highlightText(context, nameView, keyword, Color.RED, 15, 0, false, null);
		}
		// The avatar tag holds the last address loaded into this view, so a recycled view already
		// showing this avatar skips the reload.
		if (!CommonUtils.isSameTag(avatar, friend.avatar)) {
			ImageLoaderHelper.getInstance().displayImage(friend.avatar, avatar, R.drawable.user60_60,
					true, null);
		}
		avatar.setTag(friend.avatar);
		chatView.setTag(friend);
		chatView.setOnClickListener(chatClickListener);
		chatView.setVisibility(entry ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
