package lww.wecircle.datamodel;

/**
 * A circle chat group kept on the phone: its circle, name, owner and up to three member avatars.
 */
public class GroupChatData {
	public String circle_id;
	public String circle_name;
	public String group_id;
	public String user_id;
	public String group_name;
	public String avatar1;
	public String avatar2;
	public String avatar3;
}
