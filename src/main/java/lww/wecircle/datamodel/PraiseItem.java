/*
 * A praise entry of three strings that moves between screens as a Parcelable.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赞
 */
public class PraiseItem implements Parcelable {

	public String praise_user_id;
	public String praise_nick_name;
	public String praise_avatar;

	public static final Parcelable.Creator<PraiseItem> CREATOR = new Parcelable.Creator<PraiseItem>() {
		public PraiseItem createFromParcel(Parcel in) {
			// The three reads fill the constructor's parameters left to right, matching the write
			// order of user id, nickname, then avatar.
			return new PraiseItem(in.readString(), in.readString(), in.readString());
		}

		public PraiseItem[] newArray(int size) {
			return new PraiseItem[size];
		}
	};

	public PraiseItem(String praise_user_id, String praise_nick_name,
			String praise_avatar) {
		this.praise_user_id = praise_user_id;
		this.praise_nick_name = praise_nick_name;
		this.praise_avatar = praise_avatar;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with CREATOR; swapping two writes swaps those fields on the
		// receiving side without any error.
		dest.writeString(praise_user_id);
		dest.writeString(praise_nick_name);
		dest.writeString(praise_avatar);
	}
}
