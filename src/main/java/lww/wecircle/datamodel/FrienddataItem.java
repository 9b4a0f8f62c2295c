/*
 * Holds one friend's profile, or a label row, identified by tag and type, that is mixed into
 * sorted friend lists. compareTo orders items by pinyin, ignoring case. match runs the search
 * patterns against the name fields and the pinyin. The parcel carries only the five identity
 * strings; clone gives a field-for-field copy.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lww.wecircle.App.App;
import lww.wecircle.utils.UiTools;

/**
 * 好友数据，或者排序标签
 */
public class FrienddataItem implements Parcelable, Cloneable, Comparable<FrienddataItem>{

	public String avatar;
	public String nick_name;
	public String signa_ture;
	public int sex;
	public String user_id;

	public String user_name = "";

	public int status = 0;
	/**
	 * Defaults to 1; only the mObject label constructor replaces it, with the wrapped Integer.
	 */
	public int tag = 1;
	public int isFriend= 1;
	public String mid;
	public int is_shield;
	/**
	 * Stays 2 unless the nine-argument mObject id constructor sets it.
	 */
	public int is_important=2;
	public int member;
	public String pinyin;
	public String PY;
	public String alias; // 备注名

	/**
	 * Stays 0 for ordinary entries; the label constructor takes any value, and the id constructor
	 * sets 0 explicitly.
	 */
	public int type = 0;



	/**
	 * nick_name, user_name and pinyin must be non-null. Pinyin is tried as stored and lower-cased
	 * so the number pattern matches either case.
	 */
	public boolean match(Pattern name_pinyin_pattern, Pattern number_pattern) {
		Matcher name_matcher = 	name_pinyin_pattern.matcher(nick_name);
		Matcher user_name_matcher = name_pinyin_pattern.matcher(user_name);
		// Both matchers are built before the "☆" check; that branch replaces them with ones over
		// the nick_name pinyin.
		Matcher pinyin_matcher = number_pattern.matcher(pinyin);
		Matcher lower_pinyin_matcher = number_pattern.matcher(pinyin.toLowerCase());
		// A "☆" pinyin holds no letters, so pinyin is derived from nick_name for matching only;
		// the stored field is left as is.
		if(pinyin.equals("☆")) {
			String nickPinyin = UiTools.detectCharset(App.instance,nick_name);
			pinyin_matcher = number_pattern.matcher(nickPinyin);
			lower_pinyin_matcher = number_pattern.matcher(nickPinyin.toLowerCase());
		}
		// Short-circuits, so later fields are not searched once an earlier one matches; any single
		// hit makes the item match.
		return name_matcher.find() || user_name_matcher.find() || pinyin_matcher.find() || lower_pinyin_matcher.find();
	}

	@Override
	public int compareTo(FrienddataItem f) {
        // A null pinyin sorts before any non-null one, and two nulls compare equal; e.g. "li"
        // against "Wang" is negative, so "li" sorts first.
        if(pinyin == null) return f.pinyin == null ? 0 : -1;
        if(f.pinyin == null) return 1;
        return pinyin.compareToIgnoreCase(f.pinyin);
	}

	public FrienddataItem() {
		super();
	}

	/**
	 * 给不同的数据不同的标记
	 */
	public FrienddataItem(mObject<?> _status, String value, String _PY, int type) {
		// The wrapped value must be an Integer: any other type throws ClassCastException, and null
		// throws NullPointerException on unboxing.
		this.tag = (Integer) _status.getValue();
		this.nick_name = value;
		this.pinyin = _PY;
		this.type = type;
	}

	public FrienddataItem(String avatar, String nick_name, String user_id) {
		super();
		this.avatar = avatar;
		this.nick_name = nick_name;
		this.user_id = user_id;
	}

	public FrienddataItem(String avatar, String nick_name, String signa_ture, String user_id, String user_name, int member, String pinyin) {
		super();
		this.avatar = avatar;
		this.nick_name = nick_name;
		this.signa_ture = signa_ture;
		this.user_id = user_id;
		this.user_name = user_name;
		this.member = member;
		this.pinyin = pinyin;
	}

	/**
	 * status must be a decimal integer string, or parseInt throws NumberFormatException.
	 */
	public FrienddataItem(String avatar, String nick_name, String signa_ture, String user_id, String user_name, String status, int sex) {
		super();
		this.avatar = avatar;
		this.nick_name = nick_name;
		this.signa_ture = signa_ture;
		this.user_id = user_id;
		this.user_name = user_name;
		this.status =  Integer.parseInt(status);
		this.sex = sex;
	}

	/**
	 * Only five strings cross the parcel, in writeToParcel's order; all other fields return to
	 * their declared defaults.
	 */
	FrienddataItem(Parcel parcel) {
		avatar = parcel.readString();
		nick_name = parcel.readString();
		signa_ture = parcel.readString();
		user_id = parcel.readString();
		user_name = parcel.readString();
	}

	 /**
	  * The wrapped id must be a String. HanZi is stored as user_name and phoneId as user_id.
	  */
	 public FrienddataItem(mObject<?> id
			 				,String avatar
			 				,String name
			 				,String desc
			 				,String phoneId
			 				,String HanZi,String PY,int is_shield,int is_important) {
		this.mid = (String) id.getValue();
		this.avatar = avatar;
		this.nick_name = name;
		this.signa_ture = desc;
		this.user_id = phoneId;
		this.user_name = HanZi;
		this.pinyin = PY;
		this.is_shield = is_shield;
		this.is_important = is_important;
		this.type = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Object clone() {
		FrienddataItem i = null;
		try {
			// super.clone already returns a shallow copy with every field set, alias and type
			// included. Strings are shared, not duplicated.
			i = (FrienddataItem)super.clone();
			i.avatar = avatar;
			i.isFriend = isFriend;
			i.member = member;
			i.mid = mid;
			i.nick_name = nick_name;
			i.pinyin = pinyin;
			i.PY = PY;
			i.signa_ture = signa_ture;
			i.status = status;
			i.tag = tag;
			i.user_id = user_id;
			i.user_name = user_name;
			i.is_shield = is_shield;
			i.is_important = is_important;
			i.sex = sex;
		} catch (CloneNotSupportedException e) {
			// Only reached if the Cloneable contract is not honoured; the method then returns
			// null.
			e.printStackTrace();
		}
		return i;

	}

	@Override

	public void writeToParcel(Parcel parcel, int flags) {
		// The order must match the Parcel constructor, which reads these five strings back in
		// sequence.
		parcel.writeString(avatar);
		parcel.writeString(nick_name);
		parcel.writeString(signa_ture);
		parcel.writeString(user_id);
		parcel.writeString(user_name);
	}
	/**
	 * Android finds this static CREATOR by name when it unparcels the class, so it must stay
	 * public, static and final.
	 */
	public static final Creator<FrienddataItem> CREATOR = new FrienddataItemCreator();}
