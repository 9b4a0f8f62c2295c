/*
 * A plain holder for a circle's profile, the viewer's rights and identity in it, its root circle
 * and its tags, with no logic of its own.
 */
package lww.wecircle.datamodel;

/**
 * 圈子资料（圈子详情、圈子资料、圈子简介页）
 */
public class CircleInfo {

	public String circle_id;
	public String circle_name;
	public String circle_key; // 圈号
	public String circle_description;
	public String circle_logo;
	public String circle_anhao; // 暗号
	/**
	 * Many codes here are strings while others are ints, so compare each one using its declared
	 * type.
	 */
	public String circle_permission; // 加入权限
	public String circle_auth; // "1" 已认证
	public String circle_authname;
	public String circle_level;
	public String circle_tag;
	public int circle_type;
	public String member_count;
	public String location;
	public String identity; // 我在圈中的身份
	public String send_news; // 发动态权限
	public String can_talk;
	public int can_see;
	public int can_modify;
	public int can_transfer;
	public int root_manager;
	public String root_circle_id;
	public String root_circle_name;
	public int show_joinroot_tips;
	public int isInvited;
	public int is_circleincircle;
	public int is_showdynm_index;
	public String cirlce_sharemark; // 分享水印
	public String my_card_name;
	public String my_card_avatar;
	public String my_card_user_id;
	/**
	 * Integer rather than int, so a missing tag stays null instead of becoming 0.
	 */
	public Integer tag_business; // 行业标签
	public String tag_business_name;
	public Integer tag_interest; // 兴趣标签
	public String tag_interest_name;

}
