/*
 * A menu entry whose id and name come from BaseObject, with a model number, a selection state and
 * an arbitrary tag. It travels between Android components as a Parcelable, and match tests its
 * name against a regex.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMenuMode extends BaseObject implements Parcelable {

	public TextMenuMode() {
		
	}
	
	public TextMenuMode(int model,int id, String name) {
		this.model = model;
		// The int id is kept as a string to fit BaseObject, so 7 is stored as "7".
		this.id = String.valueOf(id);
		this.name = name;
	}
	

	private Object tag;
	public int model = -1;
	private int selected = 2;

	public static final Parcelable.Creator<TextMenuMode> CREATOR = new Parcelable.Creator<TextMenuMode>() {
		public TextMenuMode createFromParcel(Parcel in) {
			return new TextMenuMode(in);
		}

		public TextMenuMode[] newArray(int size) {
			return new TextMenuMode[size];
		}
	};

	/**
	 * Reads id, name and tag in the order writeToParcel writes them. model and selected are not in
	 * the parcel, so a rebuilt copy has -1 and 2.
	 */
	TextMenuMode(Parcel in) {
		id = in.readString();
		name = in.readString();
		tag = in.readValue(Object.class.getClassLoader());
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getSelected() {
		return selected;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		// writeValue accepts only the types Parcel supports, so the tag must be one of them.
		dest.writeValue(tag);
	}
	
	/**
	 * The name is tried first as it is and then in lowercase, so a lowercase pattern still finds a
	 * mixed-case name. The name must be non-null.
	 */
	public boolean match(Pattern pattern) {
		Matcher matcher = pattern.matcher(name);
		Matcher lowerCaseMatcher = pattern.matcher(name.toLowerCase());
		boolean isFound = matcher.find();
		if (!isFound) {
			isFound = lowerCaseMatcher.find();
		}
		return isFound;
	}
}
