/*
 * A circle record that is built from constructors filling different subsets of its fields and is
 * passed between Android components as a Parcelable. Equality and hashing use circle_id only, so
 * collections treat items with the same id as duplicates. match looks for a name or key pattern
 * for search.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class circledataItem implements Parcelable {
	/**
	 * Android calls createFromParcel to rebuild an item and newArray when it needs a typed array
	 * of them.
	 */
	public static final Parcelable.Creator<circledataItem> CREATOR = new Parcelable.Creator<circledataItem>() {
		public circledataItem createFromParcel(Parcel in) {
			return new circledataItem(in);
		}

		public circledataItem[] newArray(int size) {
			return new circledataItem[size];
		}
	};

	public String circle_id;
	public String circle_key;
	public String circle_name;
	public String circle_description;
	public String pic;
	public int member_count;
	public int unread_num;
	public int circle_permission; // 权限
	public int circle_auth;
	public int circle_type; // 类别
	/**
	 * These fields start at -1, 1, 1, 1 and 2, and constructors that do not take them keep these
	 * values.
	 */
	public int property = -1; // 申请属性
	public int is_show_index = 1; // 圈首页显示
	public int is_showdynm_index = 1; // 圈动态显示
	public int is_show_intro = 1; // 圈简介显示
	public int is_circleincircle = 2; // 圈子圈
	public int is_in_circle;
	public String root_circle_id;
	public String circollection_id; // 子圈父圈ID
	public String circle_level; // 子圈等级
	public int is_rec; // 是否为推荐圈
	public String last_news; // 最后一条动态

	public circledataItem() {
	}

	/**
	 * Sets only id, name, picture and membership; the other fields keep their declared defaults.
	 */
	public circledataItem(String circle_id, String circle_name, String pic,
			int is_in_circle) {
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.pic = pic;
		this.is_in_circle = is_in_circle;
	}
	
	public circledataItem(String circle_id, String circle_key,
			String circle_name, int circle_permission, String pic,
			int member_count, int is_in_circle) {
		this.circle_id = circle_id;
		this.circle_key = circle_key;
		this.circle_name = circle_name;
		this.circle_permission = circle_permission;
		this.pic = pic;
		this.member_count = member_count;
		this.is_in_circle = is_in_circle;
	}

	public circledataItem(String circle_id, String circle_key,
			String circle_name, String circle_description,
			int circle_permission, String pic, int circle_auth,
			int circle_type, int member_count, int unread_num, int property,
			int is_show_index, int is_showdynm_index, int is_show_intro,
			int is_circleincircle, int is_in_circle, String circollection_id,
			String circle_level, String last_news) {
		super();
		this.circle_id = circle_id;
		this.circle_key = circle_key;
		this.circle_name = circle_name;
		this.circle_description = circle_description;
		this.circle_permission = circle_permission;
		this.pic = pic;
		this.circle_auth = circle_auth;
		this.circle_type = circle_type;
		this.member_count = member_count;
		this.unread_num = unread_num;
		this.property = property;
		this.is_show_index = is_show_index;
		this.is_showdynm_index = is_showdynm_index;
		this.is_show_intro = is_show_intro;
		this.is_circleincircle = is_circleincircle;
		this.is_in_circle = is_in_circle;
		this.circollection_id = circollection_id;
		this.circle_level = circle_level;
		this.last_news = last_news;
	}

	/**
	 * Takes the permission as a string and parses it, so "3" is stored as 3. A null or non-numeric
	 * string throws NumberFormatException and no item is built.
	 */
	public circledataItem(int circle_type, String circle_description,
			String circle_id, String circle_name, String circle_permission,
			String pic, int member_count, int circle_auth, int unread_num,
			int is_rec, int is_in_circle) {
		super();
		this.circle_type = circle_type;
		this.circle_description = circle_description;
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.circle_permission = Integer.parseInt(circle_permission);
		this.pic = pic;
		this.member_count = member_count;
		this.unread_num = unread_num;
		this.is_rec = is_rec;
		this.circle_auth = circle_auth;
		this.is_in_circle = is_in_circle;
	}

	/**
	 * Reads the 20 fields in exactly the order writeToParcel writes them; a field added to one
	 * method must go in the same position in the other. root_circle_id is not carried in the
	 * parcel.
	 */
	circledataItem(Parcel in) {
		this.circle_type = in.readInt();
		this.circle_description = in.readString();
		this.circle_id = in.readString();
		this.circle_key = in.readString();
		this.circle_name = in.readString();
		this.circle_permission = in.readInt();
		this.pic = in.readString();
		this.member_count = in.readInt();
		this.unread_num = in.readInt();
		this.is_rec = in.readInt();
		this.circle_auth = in.readInt();
		this.property = in.readInt();
		this.is_show_index = in.readInt();
		this.is_showdynm_index = in.readInt();
		this.is_show_intro = in.readInt();
		this.is_circleincircle = in.readInt();
		this.is_in_circle = in.readInt();
		this.circollection_id = in.readString();
		this.circle_level = in.readString();
		this.last_news = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.circle_type);
		out.writeString(this.circle_description);
		out.writeString(this.circle_id);
		out.writeString(this.circle_key);
		out.writeString(this.circle_name);
		out.writeInt(this.circle_permission);
		out.writeString(this.pic);
		out.writeInt(this.member_count);
		out.writeInt(this.unread_num);
		out.writeInt(this.is_rec);
		out.writeInt(this.circle_auth);
		out.writeInt(this.property);
		out.writeInt(this.is_show_index);
		out.writeInt(this.is_showdynm_index);
		out.writeInt(this.is_show_intro);
		out.writeInt(this.is_circleincircle);
		out.writeInt(this.is_in_circle);
		out.writeString(this.circollection_id);
		out.writeString(this.circle_level);
		out.writeString(this.last_news);
	}

	@Override
	public boolean equals(Object o) {
		circledataItem data = (circledataItem) o;
		return data.circle_id.equals(circle_id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0.
		return circle_id == null ? 0 : circle_id.hashCode();
	}

	/**
	 * Tries the name pattern first and runs the key pattern only when the name does not match.
	 * Both circle_name and circle_key must be non-null, because Pattern.matcher rejects null.
	 */
	public boolean match(Pattern namePattern, Pattern keyPattern) {
		Matcher nameMatcher = namePattern.matcher(circle_name);
		Matcher keyMatcher = keyPattern.matcher(circle_key);
		boolean isFound = nameMatcher.find();
		if (!isFound) {
			isFound = keyMatcher.find();
		}
		return isFound;
	}

}
