/*
 * A Serializable chat member entry that can be passed whole, holding user id, nickname, avatar,
 * company and job.
 */
package lww.wecircle.datamodel;

import java.io.Serializable;

/**
 * A circle member as the chat member lists return it.
 */
public class CircleMember implements Serializable {
	public String user_id;
	public String nick_name;
	public String avatar;
	public String company;
	public String job;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Only some fields have accessors; company and job are read and written as public fields.
	 */
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
