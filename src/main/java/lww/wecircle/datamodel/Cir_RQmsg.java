/*
 * A circle request message, filled either by its six-argument constructor or field by field after
 * the empty one.
 */
package lww.wecircle.datamodel;

/**
 * 圈子请求消息（申请成为下级圈、退出、申请关联圈）
 */
public class Cir_RQmsg {

	public String circle_id;
	public String circle_path; // 圈子头像
	public String circle_name;
	public String circle_msg;
	public int type; // 15 申请加入，17 退出，27 申请关联
	public String import_circle_id;
	/**
	 * Neither constructor sets this, so it stays null unless it is assigned directly.
	 */
	public String import_circle_name;

	public Cir_RQmsg() {
	}

	public Cir_RQmsg(String circle_id, String circle_path, String circle_name,
			String circle_msg, int type, String import_circle_id) {
		this.circle_id = circle_id;
		this.circle_path = circle_path;
		this.circle_name = circle_name;
		this.circle_msg = circle_msg;
		this.type = type;
		this.import_circle_id = import_circle_id;
	}
}
