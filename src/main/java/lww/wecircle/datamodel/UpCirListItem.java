package lww.wecircle.datamodel;

import java.util.regex.Pattern;

/**
 * 可选为上级圈的圈子
 */
public class UpCirListItem {

	public String authname;
	public String circle_id;
	public String join_count; // 已加入的圈子数
	public String name;
	public String circle_name;
	public String pic;
	public int seltag; // 1 选中
	public boolean isChecked;

	public UpCirListItem() {
	}

	public UpCirListItem(String authname, String circle_id, String join_count,
			String name, String pic) {
		this.authname = authname;
		this.circle_id = circle_id;
		this.join_count = join_count;
		this.name = name;
		this.pic = pic;
	}

	/**
	 * Name anywhere, or circle id from its start. name and circle_id must not be null.
	 */
	public boolean match(Pattern namePattern, Pattern idPattern) {
		return namePattern.matcher(name).find()
				|| idPattern.matcher(circle_id).find();
	}
}
