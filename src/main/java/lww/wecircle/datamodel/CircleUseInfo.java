package lww.wecircle.datamodel;

/**
 * One circle app: built-in, third-party, uploaded or closed.
 */
public class CircleUseInfo {
	public String id;
	public String app_name;
	public String pic;
	public String app_desc;
	/** "2" when its setting cannot be changed. */
	public String can_set;
	/** 1 usable; uploads under review have another state. */
	public int state;
	public String url;
	public String add_time;
	public String is_new;
}
