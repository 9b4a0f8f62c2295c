/*
 * Describes one circle in a listing and can be passed between Android components as a Parcelable.
 * The constructors fill different subsets of the fields and leave the rest null or 0. match tests
 * the circle name against one pattern and the circle id against the other. Only nine fields go
 * through a Parcel, from circle_id to circle_auth. distance, the root circle fields and reason are
 * not written, so they are null after unparcelling.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 圈子item实体类
 */
public class FindCircleData implements Parcelable {
	
	public String user_head;
	public String circle_id;//圈子ID
	public String circle_name;//圈子名字
	public String circle_description;//圈子介绍
	public String cicle_logo;//圈子头像
	public int circle_permission;//加入圈子的权限
	public int circle_num;//加入圈子的人数
	
	public int circle_auth;
	public int isJoin;
	public String distance;//距离
	public String root_circle_id;
	public String root_circle_name;
	public String reason;//申请加入圈子的理由

	/**
	 * Android finds this static field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<FindCircleData> CREATOR = new FindCircleDataCreator();
	
	public FindCircleData(String circle_id, String circle_name, String circle_description, String cicle_logo, int circle_permission, int circle_num, String user_head,int isJoin,int circle_auth) {
		super();
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.circle_description = circle_description;
		this.cicle_logo = cicle_logo;
		this.circle_permission = circle_permission;
		this.circle_num = circle_num;
		this.user_head = user_head;
		this.isJoin = isJoin;
		this.circle_auth = circle_auth;
	}


	/**
	 * permission, member count, isJoin and circle_auth keep their default of 0 with this
	 * constructor.
	 */
	public FindCircleData(String circle_id, String circle_name,String cicle_logo,String circle_description) {
		super();
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.cicle_logo = cicle_logo;
		this.circle_description = circle_description;

	}
	public FindCircleData() {
		super();
	}

	/**
	 * Same as the nine-argument form above, except it takes reason in place of circle_auth, which
	 * stays 0.
	 */
	public FindCircleData(String circle_id, String circle_name, String circle_description, String cicle_logo, int circle_permission, int circle_num, String user_head,int isJoin,String reason) {
		super();
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.circle_description = circle_description;
		this.cicle_logo = cicle_logo;
		this.circle_permission = circle_permission;
		this.circle_num = circle_num;
		this.user_head = user_head;
		this.isJoin = isJoin;
		this.reason = reason;
	}
	
	

	public FindCircleData(String circle_id, String circle_name, String circle_description, String cicle_logo, int circle_permission, int circle_num, String user_head,int isJoin,int circle_auth,String distance) {
		super();
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.circle_description = circle_description;
		this.cicle_logo = cicle_logo;
		this.circle_permission = circle_permission;
		this.circle_num = circle_num;
		this.user_head = user_head;
		this.isJoin = isJoin;
		this.circle_auth = circle_auth;
		this.distance = distance;
	}

	/**
	 * Extends the distance form with the root circle's id and name.
	 */
	public FindCircleData(String circle_id, String circle_name, String circle_description, String cicle_logo, int circle_permission, int circle_num, String user_head,int isJoin,int circle_auth,String distance ,String root_circle_id,String root_circle_name) {
		super();
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.circle_description = circle_description;
		this.cicle_logo = cicle_logo;
		this.circle_permission = circle_permission;
		this.circle_num = circle_num;
		this.user_head = user_head;
		this.isJoin = isJoin;
		this.circle_auth = circle_auth;
		this.distance = distance;
		this.root_circle_id = root_circle_id;
		this.root_circle_name = root_circle_name;
	}
	
	/**
	 * Reads fields in exactly the order and types that writeToParcel writes them. Adding or moving
	 * a field on one side without the other misaligns every later read.
	 */
	FindCircleData(Parcel parcel) {
		circle_id = parcel.readString();
		circle_name = parcel.readString();
		circle_description = parcel.readString();
		cicle_logo = parcel.readString();
		circle_permission = parcel.readInt();
		circle_num = parcel.readInt();
		user_head = parcel.readString();
		isJoin = parcel.readInt();
		circle_auth = parcel.readInt();
	}
	
	

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * find searches anywhere in the text, so a partial match is enough. Because of
	 * short-circuiting, circle_id is tested only when the name does not match.
	 */
	public boolean match(Pattern name_pinyin_pattern, Pattern number_pattern) {
		Matcher name_matcher = 	name_pinyin_pattern.matcher(circle_name);
        Matcher pinyin_matcher = number_pattern.matcher(circle_id);
        return name_matcher.find() || pinyin_matcher.find();
	}
	
	/**
	 * Must stay in the same order as the Parcel constructor reads.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(circle_id);
		parcel.writeString(circle_name);
		parcel.writeString(circle_description);
		parcel.writeString(cicle_logo);
		parcel.writeInt(circle_permission);
		parcel.writeInt(circle_num);
		parcel.writeString(user_head);
		parcel.writeInt(isJoin);
		parcel.writeInt(circle_auth);
	}
}
