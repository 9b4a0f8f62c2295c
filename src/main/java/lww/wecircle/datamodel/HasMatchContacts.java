/*
 * A contact matched to a registered user, made Parcelable so a list of matches can move between
 * screens. writeToParcel writes six strings and then the status int. CREATOR passes its reads
 * straight into the constructor in the same order.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录号码在服务器上匹配到的用户
 */
public class HasMatchContacts implements Parcelable {

	public String name;
	public String id; // 用户ID
	public String avatar;
	public String phone;
	public String sex;
	public String signa_ture;
	public int statu; // 1 已是好友，2 已注册

	public static final Parcelable.Creator<HasMatchContacts> CREATOR = new Parcelable.Creator<HasMatchContacts>() {
		public HasMatchContacts createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so each read lands in the parameter at its
			// position: name first, and statu last as an int.
			return new HasMatchContacts(in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(),
					in.readString(), in.readInt());
		}

		public HasMatchContacts[] newArray(int size) {
			return new HasMatchContacts[size];
		}
	};

	public HasMatchContacts(String name, String id, String avatar,
			String phone, String sex, String signa_ture, int statu) {
		this.name = name;
		this.id = id;
		this.avatar = avatar;
		this.phone = phone;
		this.sex = sex;
		this.signa_ture = signa_ture;
		this.statu = statu;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(avatar);
		dest.writeString(phone);
		dest.writeString(sex);
		dest.writeString(signa_ture);
		dest.writeInt(statu);
	}
}
