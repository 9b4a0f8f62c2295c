/*
 * A circle row in the upper, lower and related circle lists, built through one of three
 * constructors that each fill the fields its list shows.
 */
package lww.wecircle.datamodel;

/**
 * 上下级圈、关联圈列表中的圈子
 */
public class CirGroupItem {

	public String circle_id;
	public String name;
	public String pic;
	public int member_count;
	public int permission; // 加入权限
	/**
	 * The default 2 holds for the constructors that take no membership value; only the
	 * seven-argument constructor overwrites it.
	 */
	public int is_in_circle = 2;
	public String circle_mark; // 备注
	public int status; // 2 等待确认

	public CirGroupItem(String circle_id, int is_in_circle, int member_count,
			String name, int permission, String pic, String circle_mark) {
		this.circle_id = circle_id;
		this.is_in_circle = is_in_circle;
		this.member_count = member_count;
		this.name = name;
		this.permission = permission;
		this.pic = pic;
		this.circle_mark = circle_mark;
	}

	/**
	 * Leaves circle_mark null, status 0 and is_in_circle at its default 2.
	 */
	public CirGroupItem(String circle_id, int member_count, String name,
			int permission, String pic) {
		this.circle_id = circle_id;
		this.member_count = member_count;
		this.name = name;
		this.permission = permission;
		this.pic = pic;
	}

	public CirGroupItem(String circle_id, int member_count, String name,
			int permission, String pic, int status) {
		// Delegates so the five shared fields are set in one place, then adds status.
		this(circle_id, member_count, name, permission, pic);
		this.status = status;
	}
}
