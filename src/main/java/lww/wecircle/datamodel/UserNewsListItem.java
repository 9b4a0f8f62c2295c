package lww.wecircle.datamodel;

/**
 * 个人动态列表项。type 0 头部，1 有图动态，2 日期行（添加动态），3 无图动态
 */
public class UserNewsListItem {

	public int type;
	public String signnature_image_url; // 封面
	public String head_image_url;
	public String name;
	public String add_time;

	public String nid;
	public String content;
	public String circle_id;
	public String circle_name;
	public String first_pic; // 第一张图片URL
	public int new_pic; // 1 有图
	public int pic_count;

	/**
	 * 头部：封面、头像、名字
	 */
	public UserNewsListItem(int type, String signnature_image_url,
			String head_image_url, String name) {
		this.type = type;
		this.signnature_image_url = signnature_image_url;
		this.head_image_url = head_image_url;
		this.name = name;
	}

	/**
	 * 日期行，文字放在 add_time 中显示
	 */
	public UserNewsListItem(String add_time, int type) {
		this.add_time = add_time;
		this.type = type;
	}

	/**
	 * new_pic must be a decimal string; "1" gives a row with a picture (type 1), anything else a
	 * text row (type 3).
	 */
	public UserNewsListItem(String nid, String content, String circle_id,
			String circle_name, String add_time, String first_pic,
			String new_pic, int pic_count) {
		this.nid = nid;
		this.content = content;
		this.circle_id = circle_id;
		this.circle_name = circle_name;
		this.add_time = add_time;
		this.first_pic = first_pic;
		this.new_pic = Integer.parseInt(new_pic);
		this.pic_count = pic_count;
		this.type = this.new_pic == 1 ? 1 : 3;
	}
}
