/*
 * An abstract circle model that stores member count, background picture URL and description. It
 * reuses the inherited id and name as the circle's id and name.
 */
package lww.wecircle.datamodel;

/**
 * 圈子
 */
public abstract class BaseCir extends BaseObject {

	private int member_count;//成员数量

	private String bg_pic_url;// 背景图片图片地址

	private String circle_description;// 圈子描述

	public BaseCir(){

	}

	/**
	 * Assigns id, name and member_count directly but routes the picture URL and description
	 * through their setters, so a subclass overriding those setters changes construction.
	 */
	public BaseCir(String id,String name,int member_count,String bg_pic_url,String circle_description){
		this.id = id ;
		this.name = name ;
		this.member_count = member_count ;
		this.setBg_pic_url(bg_pic_url);
		this.setCircle_description(circle_description);
	}
	
	public String getBg_pic_url() {
		return bg_pic_url;
	}

	public String getCircle_description() {
		return circle_description;
	}

	/**
	 * Returns the inherited id, the same field setCircle_id writes.
	 */
	public String getCircle_id() {
		return id;
	}

	public String getCircle_name() {
		return name;
	}

	public int getMember_count() {
		return member_count;
	}

	public void setBg_pic_url(String bg_pic_url) {
		this.bg_pic_url = bg_pic_url;
	}

	public void setCircle_description(String circle_description) {
		this.circle_description = circle_description;
	}

	public void setCircle_id(String circle_id) {
		this.id = circle_id;
	}

	public void setCircle_name(String circle_name) {
		this.name = circle_name;
	}

	public void setMember_count(int member_count) {
		this.member_count = member_count;
	}

}
