/*
 * Rebuilds a LandMineData from a Parcel for the CREATOR field, and creates arrays typed as
 * BaseLandMine.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

class LandMineDataCreator implements Parcelable.Creator<BaseLandMine> {
	@Override
	public BaseLandMine createFromParcel(Parcel source) {
		return new LandMineData(source);
	}

	@Override
	public BaseLandMine[] newArray(int size) {
		return new BaseLandMine[size];
	}
}
