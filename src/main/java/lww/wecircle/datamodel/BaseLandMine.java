/*
 * Abstract Parcelable base that holds a place record's id, coordinates, address, distance, owner
 * and add time. Subclasses pass a Parcel to the protected constructor, which reads these fields in
 * writeToParcel's order.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 乐圈位置数据基类
 */
public abstract class BaseLandMine implements Parcelable {

	public String id;
	public double latitude;
	public double longitude;
	public String localtion; // 地址
	public int distance; // 距离（米）
	public String user_id;
	public long add_time;

	public BaseLandMine() {
	}

	public BaseLandMine(String id, double latitude, double longitude,
			String localtion, int distance, String user_id, long add_time) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.localtion = localtion;
		this.distance = distance;
		this.user_id = user_id;
		this.add_time = add_time;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected BaseLandMine(Parcel in) {
		id = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		localtion = in.readString();
		distance = in.readInt();
		user_id = in.readString();
		add_time = in.readLong();
	}

	/**
	 * This order must match the Parcel constructor exactly; reordering or adding a field on one
	 * side only misreads every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(localtion);
		dest.writeInt(distance);
		dest.writeString(user_id);
		dest.writeLong(add_time);
	}
}
