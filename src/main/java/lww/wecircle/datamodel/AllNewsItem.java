/*
 * A feed item model that serves several row kinds in one class. The type field, set by whichever
 * constructor is used, tells the kinds apart, and each constructor fills only the fields that kind
 * needs. The constructor taking circle and ad fields passes shared values up to BaseNewsItem. The
 * web-link constructor parses its picture size. The full constructor picks type 1 or 7 from its
 * pictures. Items travel as Parcelables: writeToParcel writes the superclass values and then this
 * class's fields in a fixed order, and CREATOR's private Parcel constructor reads them back in
 * that same order.
 */
package lww.wecircle.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 动态
 */
public class AllNewsItem extends BaseNewsItem {
	public String avatar;
	public String content;
	public String new_pic;
	public String circle_id;
	public String circle_name;
	public String circle_key;
	/**
	 * Starts at 2 and stays there unless a constructor, or the Parcel constructor, assigns it.
	 */
	public int circle_permission=2;
	public int isAllowModCover;
	public int islink;
	public String link;
	public String circle_auth;
	public String is_firend;
	public String localtion;
	public String nick_name;
	/**
	 * Starts as an empty string rather than null, so an item that never sets it still holds a
	 * non-null value.
	 */
	public String nid = "";
	public int comment_count; // 评论总数
	public String do_noticed;
	public String circle_member_count; // 成员
	public String notice_reply;
	public String notice_reply_count;
	public String feedback;
	public String news_type;
	public String flower_id;
	/**
	 * Starts as the string "2" rather than an int, so any check on it compares text.
	 */
	public String is_recieveflower = "2";
	public String is_top;
	public String circle_card_avatar;
	public String circle_card_name;
	public int praise_mun;
	public int is_praise;
	/**
	 * This default of 1, and the defaults 2, 1 and 2 of is_circle_in_circle, is_relate_circle and
	 * is_show_hotnews below, remain for constructors that do not set these fields.
	 */
	public int is_in_circle = 1;

	// 转发
	public String from_user_id;
	public String from_user_nick_name;
	public String from_user_avatar;
	public String from_circle_id;
	public String from_circle_name;
	public String from_nid;
	public int can_zhuan; // 是否可转发

	/**
	 * This is the one field writeToParcel leaves out, so an item rebuilt from a Parcel has it null
	 * even when the sent item held circles.
	 */
	public ArrayList<FindCircleData> recommendcircle;
	public int is_circle_in_circle = 2;
	public int is_relate_circle = 1;
	public String member_count;
	public int is_show_hotnews = 2;
	public int renmainotice_num=0;
	public String ad_pic;
	public String ad_flag;
	
	public String web_title ;
	public String web_pic ;
	public String web_url ;
	
	public String gender;
	
	public String user_id;

	/**
	 * Declared as a Creator of BaseNewsItem but always builds an AllNewsItem, so unparcelling
	 * through it yields the subclass. newArray likewise returns an AllNewsItem array.
	 */
	public static final Parcelable.Creator<BaseNewsItem> CREATOR = new Parcelable.Creator<BaseNewsItem>() {
		@Override
		public BaseNewsItem createFromParcel(Parcel in) {
			return new AllNewsItem(in);
		}

		@Override
		public BaseNewsItem[] newArray(int size) {
			return new AllNewsItem[size];
		}
	};

	public ArrayList<ReviewListItem> rlist;
	public int rlist_H = 0;
	public ArrayList<PraiseItem> praise_list;
	public ArrayList<NewsPicData> pic;

	// 网页链接数据
	public String pk;
	public String title; // 网页标题
	public String url; // 网页链接地址
	public String thumbnail_pic; // 网页缩略图
	public int thumbnail_pic_h; // 图片高度
	public int thumbnail_pic_w; // 图片宽度
	public String author_name; // 网页发布人
	public String category; // 网页来源
	public String pk_content; // 网页摘要
	public String date; // 网页发表日期

	/**
	 * Leaves every field at its declared default, for example circle_permission 2 and nid empty.
	 */
	public AllNewsItem() {

	}

	/**
	 * Sets only type; every other field keeps its default.
	 */
	public AllNewsItem(int type) {
		this.type = type;
	}

	public AllNewsItem(int type, String circle_id) {
		this.type = type;
		this.circle_id = circle_id;
	}

	/**
	 * Passes the first four values and the current time in milliseconds, as a decimal string, to
	 * the BaseNewsItem constructor. It then sets the circle, ad and relation fields, while
	 * content, pictures and web fields stay null.
	 */
	public AllNewsItem(int type, String signnature_image_url,
			String head_image_url, String name, String circle_name,
			String circle_id, String circle_key, int circle_permission,
			int isAllowModCover, int islink, String link, String circle_auth,
			String ad_pic, String ad_flag, int renmainotice_num,
			int is_circle_in_circle, int is_relate_circle,
			String member_count, int is_show_hotnews) {
		super(type, signnature_image_url, head_image_url, name, String
				.valueOf(System.currentTimeMillis()));
		this.circle_name = circle_name;
		this.circle_id = circle_id;
		this.circle_key = circle_key;
		this.circle_permission = circle_permission;
		this.isAllowModCover = isAllowModCover;
		this.islink = islink;
		this.link = link;
		this.circle_auth = circle_auth;

		this.ad_pic = ad_pic;
		this.ad_flag = ad_flag;
		this.renmainotice_num = renmainotice_num;

		this.is_circle_in_circle = is_circle_in_circle;
		this.is_relate_circle = is_relate_circle;
		this.member_count = member_count;
		this.is_show_hotnews = is_show_hotnews;

	}

	// 网页
	public AllNewsItem(int type, String pk, String title, String url,
			String thumbnail_pic, String thumbnail_pic_h,
			String thumbnail_pic_w, String author_name, String category,
			String pk_content, String date) {
		this.type = type;
		this.pk = pk;
		this.title = title;
		this.url = url;
		this.thumbnail_pic = thumbnail_pic;
		// Height and width arrive as strings and go through Integer.parseInt. "480" becomes 480,
		// while null, an empty string or text like "480px" throws NumberFormatException out of the
		// constructor.
		this.thumbnail_pic_h = Integer.parseInt(thumbnail_pic_h);
		this.thumbnail_pic_w = Integer.parseInt(thumbnail_pic_w);
		this.author_name = author_name;
		this.category = category;
		this.pk_content = pk_content;
		this.date = date;
	}

	// 帖子内的推荐圈子
	public AllNewsItem(int type, String circle_id,
			ArrayList<FindCircleData> recommendcircle) {
		this.type = type;
		this.circle_id = circle_id;
		// Stores the given list reference, so later changes to that list show through this item.
		this.recommendcircle = recommendcircle;
	}

	// 帖子内的推荐圈子
	public AllNewsItem(int type, ArrayList<FindCircleData> recommendcircle) {
		// Same as the constructor above, except circle_id stays null.
		this.type = type;
		this.recommendcircle = recommendcircle;
	}

	// 从Parcel里重建对象
	private AllNewsItem(Parcel in) {
		this.type = in.readInt();
		this.signnature_image_url = in.readString();
		this.head_image_url = in.readString();
		this.name = in.readString();
		this.add_time = in.readString();
		this.avatar = in.readString();
		this.circle_id = in.readString();
		this.circle_name = in.readString();
		this.circle_key = in.readString();
		this.circle_permission = in.readInt();
		this.isAllowModCover = in.readInt();
		this.islink = in.readInt();
		this.link = in.readString();
		this.content = in.readString();
		this.is_firend = in.readString();
		this.localtion = in.readString();
		this.new_pic = in.readString();
		this.nick_name = in.readString();
		this.circle_auth = in.readString();

		this.nid = in.readString();
		this.user_id = in.readString();
		// writeToParcel writes an empty array for a null list, so a list sent as null comes back
		// here as an empty list, never null.
		if (pic != null) {
			pic.clear();
		} else {
			pic = new ArrayList<NewsPicData>();
		}
		// Each element class's loader is passed so the array items can be instantiated, and each
		// item is then cast back to its list type.
		for (Parcelable p : in.readParcelableArray(NewsPicData.class
				.getClassLoader())) {
			pic.add((NewsPicData) p);
		}

		if (rlist != null) {
			rlist.clear();
		} else {
			rlist = new ArrayList<ReviewListItem>();
		}
		for (Parcelable p : in.readParcelableArray(ReviewListItem.class
				.getClassLoader())) {
			rlist.add((ReviewListItem) p);
		}

		if (praise_list != null) {
			praise_list.clear();
		} else {
			praise_list = new ArrayList<PraiseItem>();
		}
		for (Parcelable p : in.readParcelableArray(PraiseItem.class
				.getClassLoader())) {
			praise_list.add((PraiseItem) p);
		}

		this.comment_count = in.readInt();
		this.do_noticed = in.readString();
		this.circle_member_count = in.readString();
		this.notice_reply = in.readString();
		this.notice_reply_count = in.readString();
		this.feedback = in.readString();
		this.news_type = in.readString();

		this.pk = in.readString();
		this.title = in.readString();
		this.url = in.readString();
		this.thumbnail_pic = in.readString();
		this.thumbnail_pic_h = in.readInt();
		this.thumbnail_pic_w = in.readInt();
		this.author_name = in.readString();
		this.category = in.readString();
		this.pk_content = in.readString();
		this.date = in.readString();

		this.flower_id = in.readString();
		this.is_top = in.readString();
		this.ad_pic = in.readString();
		this.ad_flag = in.readString();
		this.renmainotice_num = in.readInt();
		// is_recieveflower is read after renmainotice_num, not next to flower_id where it is
		// declared, because that is where the write side puts it.
		this.is_recieveflower = in.readString();
		this.rlist_H = in.readInt();
		this.circle_card_avatar = in.readString();
		this.circle_card_name = in.readString();
		this.praise_mun = in.readInt();
		this.is_praise = in.readInt();
		this.from_user_id = in.readString();
		this.from_user_nick_name = in.readString();
		this.from_user_avatar = in.readString();
		this.from_circle_id = in.readString();
		this.from_circle_name = in.readString();
		this.from_nid = in.readString();
		this.can_zhuan = in.readInt();
		this.is_circle_in_circle = in.readInt();
		this.is_relate_circle = in.readInt();
		this.member_count = in.readString();
		this.is_show_hotnews = in.readInt();
		// is_in_circle comes after the relation flags and member_count on both sides, and gender
		// is the last value read and written.
		this.is_in_circle = in.readInt();
		this.web_title = in.readString();
		this.web_pic = in.readString();
		this.web_url = in.readString();
		this.gender = in.readString();
	}

	/**
	 * Stores the three lists as given and derives type from pic, so pic must not be null. Fields
	 * with no parameter here, such as circle_key, link, the ad fields and pk through date, keep
	 * their defaults.
	 */
	public AllNewsItem(String add_time, String avatar, String circle_id,
			String circle_name, String content, String is_firend,
			String localtion, String new_pic, String nick_name,String gender, String nid,
			String user_id, ArrayList<NewsPicData> pic,
			ArrayList<ReviewListItem> rlist,
			ArrayList<PraiseItem> praise_list, String do_noticed,
			String feedback, String circle_member_count,
			String notice_reply, String notice_reply_count, String news_type,
			int comment_count, int circle_permission, String flower_id,
			String is_top, String is_recieveflower, String circle_card_name,
			String circle_card_avatar, int praise_mun, int is_praise,
			String from_user_id, String from_user_nick_name,
			String from_user_avatar, String from_circle_id,
			String from_circle_name, String from_nid, int can_zhuan,
			int is_in_circle,String web_title ,String web_pic ,String web_url ) {
		this.add_time = add_time;
		this.avatar = avatar;
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.content = content;
		this.is_firend = is_firend;
		this.localtion = localtion;
		this.new_pic = new_pic;
		this.nick_name = nick_name;
		this.gender = gender;
		this.nid = nid;
		this.user_id = user_id;
		this.pic = pic;
		this.rlist = rlist;
		this.praise_list = praise_list;
		// For example, three pictures give type 1, and an empty list gives 7.
		if (this.pic.size() > 0) {
			this.type = 1;
		} else {
			this.type = 7;
		}
		this.do_noticed = do_noticed;
		this.feedback = feedback;
		this.circle_member_count = circle_member_count;
		this.notice_reply = notice_reply;
		this.notice_reply_count = notice_reply_count;
		this.news_type = news_type;
		this.comment_count = comment_count;
		this.circle_permission = circle_permission;

		this.flower_id = flower_id;
		this.is_top = is_top;
		this.is_recieveflower = is_recieveflower;
		this.circle_card_avatar = circle_card_avatar;
		this.circle_card_name = circle_card_name;
		this.praise_mun = praise_mun;
		this.is_praise = is_praise;
		this.from_user_id = from_user_id;
		this.from_user_nick_name = from_user_nick_name;
		this.from_user_avatar = from_user_avatar;
		this.from_circle_id = from_circle_id;
		this.from_circle_name = from_circle_name;
		this.from_nid = from_nid;
		this.can_zhuan = can_zhuan;
		this.is_in_circle = is_in_circle;
		
		this.web_title = web_title;
		this.web_pic = web_pic;
		this.web_url = web_url;
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the superclass values first, then this class's fields in exactly the order the Parcel
	 * constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(avatar);
		dest.writeString(circle_id);
		dest.writeString(circle_name);
		dest.writeString(circle_key);
		dest.writeInt(circle_permission);
		dest.writeInt(isAllowModCover);
		dest.writeInt(islink);
		dest.writeString(link);
		dest.writeString(content);
		dest.writeString(is_firend);
		dest.writeString(localtion);
		dest.writeString(new_pic);
		dest.writeString(nick_name);
		dest.writeString(circle_auth);

		dest.writeString(nid);
		dest.writeString(user_id);
		// A null or empty pic, rlist or praise_list writes an empty array.
		dest.writeParcelableArray(
				pic == null ? new NewsPicData[0] :
				pic.toArray(new NewsPicData[pic.size()]),
				flags);
		dest.writeParcelableArray(
				rlist == null ? new ReviewListItem[0] :
				rlist.toArray(new ReviewListItem[rlist
						.size()]), flags);
		dest.writeParcelableArray(
				praise_list == null ? new PraiseItem[0] :
				praise_list
						.toArray(new PraiseItem[praise_list
								.size()]), flags);
		dest.writeInt(comment_count);
		dest.writeString(do_noticed);
		dest.writeString(circle_member_count);
		dest.writeString(notice_reply);
		dest.writeString(notice_reply_count);
		dest.writeString(feedback);
		dest.writeString(news_type);

		dest.writeString(pk);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(thumbnail_pic);
		// Height and width are already ints here, so they go out with writeInt and come back with
		// readInt.
		dest.writeInt(thumbnail_pic_h);
		dest.writeInt(thumbnail_pic_w);
		dest.writeString(author_name);
		dest.writeString(category);
		dest.writeString(pk_content);
		dest.writeString(date);

		dest.writeString(flower_id);
		dest.writeString(is_top);

		dest.writeString(ad_pic);
		dest.writeString(ad_flag);
		dest.writeInt(renmainotice_num);

		dest.writeString(is_recieveflower);
		dest.writeInt(rlist_H);
		dest.writeString(circle_card_avatar);
		dest.writeString(circle_card_name);
		dest.writeInt(praise_mun);
		dest.writeInt(is_praise);
		dest.writeString(from_user_id);
		dest.writeString(from_user_nick_name);
		dest.writeString(from_user_avatar);
		dest.writeString(from_circle_id);
		dest.writeString(from_circle_name);
		dest.writeString(from_nid);
		dest.writeInt(can_zhuan);
		dest.writeInt(is_circle_in_circle);
		dest.writeInt(is_relate_circle);

		dest.writeString(member_count);
		dest.writeInt(is_show_hotnews);
		dest.writeInt(is_in_circle);

		dest.writeString(web_title);
		dest.writeString(web_pic);
		dest.writeString(web_url);
		dest.writeString(gender);
	}
}
