/*
 * A circle record that implements Serializable so it can be passed whole, with fields named after
 * the server's keys. The ten-argument constructor fills the fields a nearby gathering shows,
 * including the organizer's profile and distance. It leaves the description, picture, member
 * count, membership, root circle and gathering id at their defaults. match checks the name against
 * one pattern and the decimal text of the numeric circle id against the other; for example,
 * circle_id 1234 is searched as the text "1234".
 */
package lww.wecircle.datamodel;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * 圈子（Gson 按字段名解析服务器数据；附近召集中的圈子带发起人信息）
 */
public class Circle implements Serializable {

	/**
	 * Set explicitly, so the serialized form keeps the same version id when the class changes
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private int id; // 召集ID
	/**
	 * Numeric, unlike the string circle ids of the other models; match turns it into text before
	 * searching.
	 */
	private int circle_id;
	private String circle_key;
	private String circle_name;
	private String circle_description;
	private String pic;
	private int member_count;
	private int member_num; // 召集人数
	private int is_in_circle;
	private int circle_permission;
	private String root_circle_id;
	private String user_id; // 发起人
	private String nick_name;
	private String sex;
	private String avatar;
	private String distance;

	public Circle() {
	}

	public Circle(int circle_id, String circle_key, String circle_name,
			int member_num, String user_id, String nick_name, String sex,
			String avatar, String distance, int circle_permission) {
		this.circle_id = circle_id;
		this.circle_key = circle_key;
		this.circle_name = circle_name;
		this.member_num = member_num;
		this.user_id = user_id;
		this.nick_name = nick_name;
		this.sex = sex;
		this.avatar = avatar;
		this.distance = distance;
		this.circle_permission = circle_permission;
	}

	/**
	 * Name anywhere, or circle number from its start. circle_name must not be null.
	 */
	public boolean match(Pattern namePattern, Pattern numberPattern) {
		// circle_id defaults to 0, so an item whose id was never set is searched as "0".
		return namePattern.matcher(circle_name).find()
				|| numberPattern.matcher(String.valueOf(circle_id)).find();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(int circle_id) {
		this.circle_id = circle_id;
	}

	public String getCircle_key() {
		return circle_key;
	}

	public void setCircle_key(String circle_key) {
		this.circle_key = circle_key;
	}

	public String getCircle_name() {
		return circle_name;
	}

	/**
	 * Neither constructor sets this, and it has no setter, so it stays null unless it is filled by
	 * reflection.
	 */
	public String getCircle_description() {
		return circle_description;
	}

	public String getPic() {
		return pic;
	}

	public int getMember_count() {
		return member_count;
	}

	public int getMember_num() {
		return member_num;
	}

	public int getIs_in_circle() {
		return is_in_circle;
	}

	public void setIs_in_circle(int is_in_circle) {
		this.is_in_circle = is_in_circle;
	}

	public int getCircle_permission() {
		return circle_permission;
	}

	public String getRoot_circle_id() {
		return root_circle_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
