/*
 * A row in a circle notice's receipt lists; one constructor sets all five strings and stores them
 * as given.
 */
package lww.wecircle.datamodel;

/**
 * 已接收/未接收圈子通知的成员
 */
public class NoticeItem {

	public String avatar;
	public String nick_name;
	public String reply_time; // 接收时间，未接收时为 null
	public String user_id;
	public String is_friend; // "1" 好友

	public NoticeItem(String avatar, String nick_name, String reply_time,
			String user_id, String is_friend) {
		this.avatar = avatar;
		this.nick_name = nick_name;
		this.reply_time = reply_time;
		this.user_id = user_id;
		this.is_friend = is_friend;
	}
}
