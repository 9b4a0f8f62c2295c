/*
 * A landmine share extends BaseLandMine with post details: author avatar and nickname, anonymity,
 * content, pictures, circle, comment and like counts, and a type. The base part, with id,
 * coordinates, address, share type, message and time, is handled by the superclass constructor and
 * parcel code. This class appends its own fields after that part. writeToParcel writes base then
 * own fields, and the Parcel constructor reads them back in the same order. CREATOR, through
 * LandMineDataCreator, rebuilds a LandMineData but exposes it as BaseLandMine.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LandMineData extends BaseLandMine {
	/**
	 * Typed as BaseLandMine rather than LandMineData.
	 */
	public static final Parcelable.Creator<BaseLandMine> CREATOR = new LandMineDataCreator();

	/**
	 * 头像
	 */
	private String avatar;
	/**
	 * 昵称
	 */
	private String nick_name;
	/**
	 * 是否匿名
	 */
	private String is_anonymous;
	private String anonymous_name;
	/**
	 * 动态内容
	 */
	private String content;
	private int new_pic;
	/**
	 * writeToParcel calls pic.size(), so pic must be non-null before parceling. The no-argument
	 * constructor leaves it null.
	 */
	private ArrayList<NewsPicData> pic;
	/**
	 * 圈子ID
	 */
	private String circle_id;
	/**
	 * 圈子名字
	 */
	private String circle_name;
	/**
	 * 当前动态评论数量
	 */
	private int comment_count;
	/**
	 * 动态ID
	 */
	private String news_id;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 赞数量
	 */
	private int zan_num;
	/**
	 * 是否在圈子中
	 */
	private int is_in_circle;
	private int has_zan;// 是否已经点过赞
	/**
	 * Defaults to 0 unless set by the full constructor or setType.
	 */
	private int type = 0;

	public String getAnonymous_name() {
		return anonymous_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public String getCircle_name() {
		return circle_name;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getContent() {
		return content;
	}

	public String getIs_anonymous() {
		return is_anonymous;
	}

	public int getIs_in_circle() {
		return is_in_circle;
	}

	public int getNew_pic() {
		return new_pic;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public ArrayList<NewsPicData> getPic() {
		return pic;
	}

	public String getSex() {
		return sex;
	}

	public int getType() {
		return type;
	}

	public int getZan_num() {
		return zan_num;
	}

	public int isHas_zan() {
		return has_zan;
	}

	public void setAnonymous_name(String anonymous_name) {
		this.anonymous_name = anonymous_name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHas_zan(int has_zan) {
		this.has_zan = has_zan;
	}

	public void setIs_anonymous(String is_anonymous) {
		this.is_anonymous = is_anonymous;
	}

	public void setIs_in_circle(int is_in_circle) {
		this.is_in_circle = is_in_circle;
	}

	public void setNew_pic(int new_pic) {
		this.new_pic = new_pic;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setPic(ArrayList<NewsPicData> pic) {
		this.pic = pic;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setZan_num(int zan_num) {
		this.zan_num = zan_num;
	}

	public LandMineData(){}

	/**
	 * The first seven arguments go to the base class and the rest are stored here. The setters
	 * used for some fields only assign, so they act the same as the direct assignments below. The
	 * pic list is stored as passed, so later changes to the caller's list show here.
	 */
	public LandMineData(
			String id
			, double lati
			, double longi
			, String addr
			, int shareType
			, String message
			, long ctime
			, String avatar
			, String nick_name
			, String is_anonymous
			, String anonymous_name
			, String content
			, int new_pic
			, ArrayList<NewsPicData> pic
			, String circle_id
			, String circle_name
			, int comment_count
			, String news_id
			, String sex
			, int zan_num
			, int is_in_circle
			, int has_zan
			, int type
	) {
		super(id
				, lati
				, longi
				, addr
				, shareType
				, message
				, ctime
				);

		setAvatar(avatar);
		setNick_name(nick_name);
		setIs_anonymous(is_anonymous);
		setAnonymous_name(anonymous_name);

		setContent(content);
		setNew_pic(new_pic);
		setPic(pic);

		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.comment_count = comment_count;
		this.news_id = news_id;
		this.sex = sex;
		this.zan_num = zan_num;
		this.is_in_circle = is_in_circle;
		this.has_zan = has_zan;
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads this class's fields in the same order and types writeToParcel writes them after the
	 * base part. anonymous_name is read right after is_anonymous.
	 */
	LandMineData(Parcel parcel) {
		super(parcel);
		avatar = parcel.readString();
		nick_name = parcel.readString();
		is_anonymous = parcel.readString();
		anonymous_name = parcel.readString();
		content = parcel.readString();
		new_pic = parcel.readInt();
		// pic is rebuilt as an empty list and then filled from the parcelled array.
		if (pic != null) {
			pic.clear();
		} else {
			pic = new ArrayList<NewsPicData>();
		}

		// NewsPicData's class loader is passed so the array elements can be recreated. Each
		// element is cast back, matching the NewsPicData[] that writeToParcel wrote.
		Parcelable[] ps = parcel.readParcelableArray(NewsPicData.class.getClassLoader());
		for (Parcelable p : ps) {
			pic.add((NewsPicData)p);
		}
		circle_id = parcel.readString();
		circle_name = parcel.readString();
		comment_count = parcel.readInt();
		news_id = parcel.readString();
		sex = parcel.readString();

		zan_num = parcel.readInt();
		is_in_circle = parcel.readInt();
		has_zan = parcel.readInt();
		type = parcel.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base part is written first because the Parcel constructor calls super(parcel) before
		// reading this class's fields.
		super.writeToParcel(dest, flags);

		dest.writeString(avatar);
		dest.writeString(nick_name);
		dest.writeString(is_anonymous);
		dest.writeString(anonymous_name);
		dest.writeString(content);
		dest.writeInt(new_pic);

		// The list goes in as a typed array, which is the shape readParcelableArray returns on the
		// other side.
		dest.writeParcelableArray(pic.toArray(new NewsPicData[pic.size()]), flags);

		dest.writeString(circle_id);
		dest.writeString(circle_name);
		dest.writeInt(comment_count);
		dest.writeString(news_id);
		dest.writeString(sex);

		// These last four ints are read back in this same order.
		dest.writeInt(zan_num);
		dest.writeInt(is_in_circle);
		dest.writeInt(has_zan);
		dest.writeInt(type);
	}

}
