/*
 * Parcelable factory: rebuilds a single FrienddataItem from a parcel, or allocates an array of the
 * given size with every slot null.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds items through FrienddataItem's package-private Parcel constructor.
 */
class FrienddataItemCreator implements Parcelable.Creator<FrienddataItem> {

	@Override
	public FrienddataItem createFromParcel(Parcel source) {
		return new FrienddataItem(source);
	}

	@Override
	public FrienddataItem[] newArray(int size) {
		return new FrienddataItem[size];
	}
	
}
