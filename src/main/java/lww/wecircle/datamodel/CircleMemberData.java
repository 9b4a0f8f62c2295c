package lww.wecircle.datamodel;

import java.util.regex.Pattern;

/**
 * 圈子成员
 */
public class CircleMemberData {

	public String user_id;
	public String name; // 昵称
	public String headimg; // 头像
	public String pinyin;
	public int statu; // 1 圈主，2 管理员，3 成员
	public int isFriend; // 1 好友，2 非好友
	public int is_shield; // 1 已屏蔽，2 未屏蔽
	public int joinTime; // 入圈时间（秒）
	public String quanling; // 圈龄（显示文字）
	public String rank = "";
	public String company;
	public String job;
	public int seltag; // 1 选中

	/**
	 * Name anywhere, or pinyin from its start in either case. name and pinyin must not be null.
	 */
	public boolean match(Pattern namePattern, Pattern pinyinPattern) {
		return namePattern.matcher(name).find()
				|| pinyinPattern.matcher(pinyin).find()
				|| pinyinPattern.matcher(pinyin.toLowerCase()).find();
	}
}
