/*
 * A news comment with its sender and receiver profiles and a delete flag, made Parcelable for
 * passing between screens. CREATOR reads ten strings and one int straight into the constructor's
 * parameters, which relies on Java's left-to-right order of argument evaluation.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态评论
 */
public class ReviewListItem implements Parcelable {

	public String comment;
	public String comment_time;
	public String from_user_avatar;
	public String from_user_nick_name;
	public String from_userid;
	public String id; // 评论ID
	public String news_id;
	public String to_user_avatar;
	public String to_user_nick_name;
	public String to_userid;
	public int can_del; // 1 可删除

	public static final Parcelable.Creator<ReviewListItem> CREATOR = new Parcelable.Creator<ReviewListItem>() {
		public ReviewListItem createFromParcel(Parcel in) {
			// For example, the sixth readString becomes id and the seventh becomes news_id. Adding
			// a write without a matching read here would put every later value one slot off.
			return new ReviewListItem(in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readInt());
		}

		public ReviewListItem[] newArray(int size) {
			return new ReviewListItem[size];
		}
	};

	/**
	 * Takes eleven positional arguments, ten of them Strings, so swapping two string arguments
	 * still compiles and only shows up as wrong data.
	 */
	public ReviewListItem(String comment, String comment_time,
			String from_user_avatar, String from_user_nick_name,
			String from_userid, String id, String news_id,
			String to_user_avatar, String to_user_nick_name, String to_userid,
			int can_del) {
		this.comment = comment;
		this.comment_time = comment_time;
		this.from_user_avatar = from_user_avatar;
		this.from_user_nick_name = from_user_nick_name;
		this.from_userid = from_userid;
		this.id = id;
		this.news_id = news_id;
		this.to_user_avatar = to_user_avatar;
		this.to_user_nick_name = to_user_nick_name;
		this.to_userid = to_userid;
		this.can_del = can_del;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as the constructor's arguments, which CREATOR reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(comment);
		dest.writeString(comment_time);
		dest.writeString(from_user_avatar);
		dest.writeString(from_user_nick_name);
		dest.writeString(from_userid);
		dest.writeString(id);
		dest.writeString(news_id);
		dest.writeString(to_user_avatar);
		dest.writeString(to_user_nick_name);
		dest.writeString(to_userid);
		// The only int, written last, so it is read with readInt after all ten strings.
		dest.writeInt(can_del);
	}
}
