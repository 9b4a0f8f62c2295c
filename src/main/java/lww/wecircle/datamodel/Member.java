/*
 * A plain holder with public fields and a getter for each. Setters exist only for avatar, shield
 * state, privacy, the two manager flags and the five business card fields.
 */
package lww.wecircle.datamodel;

/**
 * A circle member's card page data: profile in the circle, the viewer's rights over the member,
 * and the business card fields.
 */
public class Member {
	public String nick_name;
	public String my_nick_name;
	public String my_avatar;
	/**
	 * Defaults to 1, so a member whose data never sets it keeps that value.
	 */
	public int can_chat = 1;
	public String avatar;
	/** 1 shows the manager actions. */
	public int show_more;
	/** 1 shielded, 2 not. */
	public int is_shield = 2;
	/**
	 * is_friend and circleprivacy are strings, while the other flags are ints.
	 */
	public String is_friend;
	public String circleprivacy;
	public String circle_score;
	public String circle_level;
	public String sex;
	public long add_time;
	public String constellation;
	/** 0 hidden, 1 not set, 2 set. */
	public int setmanger;
	public int setsupermanger;
	/**
	 * These business card fields belong to the same object as the profile. GetMemberInfoResult
	 * pre-creates its real_user_info Member, so a reply without a card leaves these null on an
	 * existing object rather than a null Member.
	 */
	public String company;
	public String card_name;
	public String job;
	public String email;
	public String tel;

	public String getNick_name() { return nick_name; }
	public String getMy_nick_name() { return my_nick_name; }
	public String getMy_avatar() { return my_avatar; }
	public int getCan_chat() { return can_chat; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public int getShow_more() { return show_more; }
	public int getIs_shield() { return is_shield; }
	/**
	 * The setters do no checking; any int is stored as given, not only the 1 and 2 codes.
	 */
	public void setIs_shield(int is_shield) { this.is_shield = is_shield; }
	public String getIs_friend() { return is_friend; }
	public String getCircleprivacy() { return circleprivacy; }
	public void setCircleprivacy(String circleprivacy) { this.circleprivacy = circleprivacy; }
	public String getCircle_score() { return circle_score; }
	public String getCircle_level() { return circle_level; }
	public String getSex() { return sex; }
	public long getAdd_time() { return add_time; }
	public String getConstellation() { return constellation; }
	public int getSetmanger() { return setmanger; }
	public void setSetmanger(int setmanger) { this.setmanger = setmanger; }
	public int getSetsupermanger() { return setsupermanger; }
	public void setSetsupermanger(int setsupermanger) { this.setsupermanger = setsupermanger; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getCard_name() { return card_name; }
	public void setCard_name(String card_name) { this.card_name = card_name; }
	public String getJob() { return job; }
	public void setJob(String job) { this.job = job; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
}
