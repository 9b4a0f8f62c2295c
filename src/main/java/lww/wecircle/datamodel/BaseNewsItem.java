/*
 * Abstract base for news list items, holding an int item type plus cover, avatar, name and time
 * strings, and writing them to a Parcel in that order. It has no CREATOR, so a concrete subclass
 * must supply one that reads the int first, then the four strings, before its own fields.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态列表项基类（头部封面、头像、名字、时间）
 */
public abstract class BaseNewsItem implements Parcelable {

	/**
	 * Written as an int ahead of the strings, so a reader takes it with readInt first.
	 */
	public int type;
	public String signnature_image_url;
	public String head_image_url;
	public String name;
	public String add_time;

	public BaseNewsItem() {
	}

	public BaseNewsItem(int type, String signnature_image_url,
			String head_image_url, String name, String add_time) {
		this.type = type;
		this.signnature_image_url = signnature_image_url;
		this.head_image_url = head_image_url;
		this.name = name;
		this.add_time = add_time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Subclasses write their own fields after these five and read all of them back in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(signnature_image_url);
		dest.writeString(head_image_url);
		dest.writeString(name);
		dest.writeString(add_time);
	}
}
