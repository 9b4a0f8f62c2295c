package lww.wecircle.datamodel;

import android.content.Context;

import java.util.regex.Pattern;

import lww.wecircle.utils.UiTools;

/**
 * 聊天会话（会话列表中的一行）
 */
public class ChatDialog {

	public String user_id; // 本人
	public String friend_id;
	public String circle_id; // "1" 好友聊天
	public String circle_name;
	public String avatar;
	public String nick_name;
	public String myavatar;
	public String mynickname;
	public String msg; // 最后一条消息
	public long datetime;
	public int unread;
	public int flag; // 1 最后一条由本人发出，2 由对方发出

	/**
	 * Nickname anywhere, or its pinyin from the start. nick_name must not be null.
	 */
	public boolean match(Context context, Pattern namePattern, Pattern pinyinPattern) {
		if (namePattern.matcher(nick_name).find()) {
			return true;
		}
		String pinyin = UiTools.detectCharset(context, nick_name);
		return pinyin != null && (pinyinPattern.matcher(pinyin).find()
				|| pinyinPattern.matcher(pinyin.toLowerCase()).find());
	}
}
