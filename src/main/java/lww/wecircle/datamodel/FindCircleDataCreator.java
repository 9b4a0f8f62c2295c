/*
 * Parcelable factory: rebuilds a single FindCircleData from a parcel, or allocates an array of the
 * given size with every slot null.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds items through FindCircleData's package-private Parcel constructor.
 */
class FindCircleDataCreator implements Parcelable.Creator<FindCircleData>{

	@Override
	public FindCircleData createFromParcel(Parcel source) {
		return new FindCircleData(source);
	}

	@Override
	public FindCircleData[] newArray(int size) {
		return new FindCircleData[size];
	}
	
}
