/*
 * A pushed notice kept entirely as strings, including its time and ids. There is only the default
 * constructor, so every field stays null until it is assigned.
 */
package lww.wecircle.datamodel;

/**
 * 推送的通知
 */
public class NoticePush {

	public String type;
	public String user_id;
	public String nick_name;
	public String avatar;
	public String dtime;
	public String message;
	public String circle_id;
	public String circle_name;
	public String circle_pic;
	public String news_id;
	public String news_content;
	public String news_img;
	public String import_circle_id;
	public String import_circle_name;

}
