/*
 * Data holder for system messages, filled field by field after the empty constructor or through
 * the two constructors, where the friend-request one delegates to the invitation one and then adds
 * the verification text. Sorting compares add_time read as a number.
 */
package lww.wecircle.datamodel;

/**
 * 系统消息：圈子通知、好友申请、圈子邀请。自然顺序按 add_time 从旧到新
 */
public class SysMsgData implements Comparable<SysMsgData> {

	public int type;
	public String add_time; // 毫秒时间戳
	public String user_id;
	public String user_avater;
	public String nick_name;
	public String circle_id;
	public String circle_name;
	public String message;
	public String verift_message; // 好友申请验证信息
	public String from; // "1" 来自通讯录
	public int isAgreed; // 0 未处理
	public String news_pic;
	public String news_text;
	public String import_circle_id;
	public String import_circle_name;

	public SysMsgData() {
	}

	/**
	 * 好友申请
	 */
	public SysMsgData(int type, String add_time, String user_avater,
			String user_id, String nick_name, String circle_id,
			String circle_name, String verift_message) {
		// Delegates with isAgreed 0, so a new friend request starts unhandled.
		this(type, add_time, user_avater, user_id, nick_name, circle_id,
				circle_name, 0);
		this.verift_message = verift_message;
	}

	/**
	 * 圈子邀请
	 */
	public SysMsgData(int type, String add_time, String user_avater,
			String user_id, String nick_name, String circle_id,
			String circle_name, int isAgreed) {
		this.type = type;
		this.add_time = add_time;
		this.user_avater = user_avater;
		this.user_id = user_id;
		this.nick_name = nick_name;
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.isAgreed = isAgreed;
	}

	/**
	 * A missing or non-numeric time sorts as the oldest.
	 */
	@Override
	public int compareTo(SysMsgData another) {
		long t1 = time(add_time);
		long t2 = time(another.add_time);
		// Explicit comparison instead of subtraction, since the difference of two long timestamps
		// could overflow when narrowed to int and flip the sign.
		return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
	}

	private static long time(String add_time) {
		try {
			// Null also lands in the catch, as Long.parseLong throws NumberFormatException for it;
			// so "5000" against "abc" compares 5000 with 0 and returns 1.
			return Long.parseLong(add_time);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
