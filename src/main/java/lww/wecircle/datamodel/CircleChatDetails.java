/*
 * Holds only the nested Members type, a chat member that flattens to a Parcel as five strings.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A circle chat group's details; its members travel between screens as a parcelable list.
 */
public class CircleChatDetails {

	/**
	 * Has only the implicit no-argument constructor, which createFromParcel uses before it fills
	 * the fields.
	 */
	public static class Members implements Parcelable {
		public String user_id;
		public String nick_name;
		public String avatar;
		public String company;
		public String job;

		public static final Parcelable.Creator<Members> CREATOR = new Parcelable.Creator<Members>() {
			public Members createFromParcel(Parcel in) {
				// Reads in the same order that writeToParcel writes; changing one side without the
				// other shifts every field.
				Members m = new Members();
				m.user_id = in.readString();
				m.nick_name = in.readString();
				m.avatar = in.readString();
				m.company = in.readString();
				m.job = in.readString();
				return m;
			}

			// Used when a typed array of members is read back; every slot starts null.
			public Members[] newArray(int size) {
				return new Members[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(user_id);
			dest.writeString(nick_name);
			dest.writeString(avatar);
			dest.writeString(company);
			dest.writeString(job);
		}
	}
}
