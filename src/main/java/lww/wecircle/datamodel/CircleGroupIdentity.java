package lww.wecircle.datamodel;

import java.util.ArrayList;

/**
 * One member's identity in a circle group: profile in the group, business card, the child circles
 * joined and a page of news.
 */
public class CircleGroupIdentity {
	public CircleUserInfo circle_user_info;
	public RealInfo real_user_info;
	public ArrayList<ChildInfo> joined_child_circles;
	public ArrayList<NewInfo> news_info;

	public static class CircleUserInfo {
		public String nick_name;
		public String avatar;
		public String sex;
		public String circle_score;
		public String circle_level;
		public long add_time;
		/** 0 not offered, 1 can be set, 2 can be cancelled. */
		public String setsupermanger;
		/** "2" when the viewer cannot remove this member. */
		public String remove;
		public String open_namecard;

		public String getCircle_score() {
			return circle_score;
		}

		public String getCircle_level() {
			return circle_level;
		}
	}

	public static class RealInfo {
		public String company;
		public String card_name;
		public String job;
		public String email;
		public String tel;
	}

	public static class ChildInfo {
		public String circle_id;
		public String circle_name;
		public String pic;
		public int is_in_circle;
	}

	public static class NewInfo {
		public String nid;
		public long add_time;
		public String pic_count;
		public ArrayList<String> pics;
		public String content;
		public String circle_name;
	}
}
