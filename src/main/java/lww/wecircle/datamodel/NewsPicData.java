/*
 * One news picture with its ids, thumbnail size and url. It is rebuilt from a Parcel by a
 * package-private constructor that reads in writeToParcel's order: two strings, two ints, then one
 * string.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态图片
 */
public class NewsPicData implements Parcelable {

	public String id;
	public String nid; // 动态ID
	/**
	 * Height comes before width here, in the public constructor and in the parcel; passing width
	 * first would swap them with no error.
	 */
	public int thumb_height;
	public int thumb_width;
	public String url;

	public static final Parcelable.Creator<NewsPicData> CREATOR = new Parcelable.Creator<NewsPicData>() {
		public NewsPicData createFromParcel(Parcel in) {
			return new NewsPicData(in);
		}

		public NewsPicData[] newArray(int size) {
			return new NewsPicData[size];
		}
	};

	public NewsPicData(String id, String nid, int thumb_height,
			int thumb_width, String url) {
		this.id = id;
		this.nid = nid;
		this.thumb_height = thumb_height;
		this.thumb_width = thumb_width;
		this.url = url;
	}

	/**
	 * Package-private, so only CREATOR and classes in this package can rebuild an item from a
	 * Parcel.
	 */
	NewsPicData(Parcel in) {
		id = in.readString();
		nid = in.readString();
		thumb_height = in.readInt();
		thumb_width = in.readInt();
		url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(nid);
		dest.writeInt(thumb_height);
		dest.writeInt(thumb_width);
		dest.writeString(url);
	}
}
