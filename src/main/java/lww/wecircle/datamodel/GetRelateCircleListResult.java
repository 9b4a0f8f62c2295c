package lww.wecircle.datamodel;

import java.util.List;

/**
 * A circle's related circles, and for its managers the relation requests sent and received.
 */
public class GetRelateCircleListResult {
	public double price;
	public String circle_pic;
	/** 1 when the viewer manages the circle. */
	public int manager;
	public List<CircleInfo> relate_circles;
	public List<CircleInfo> send_circles;
	public List<CircleInfo> apply_circles;

	public int getManager() { return manager; }
	public List<CircleInfo> getRelate_circles() { return relate_circles; }
	public List<CircleInfo> getSend_circles() { return send_circles; }
	public List<CircleInfo> getApply_circles() { return apply_circles; }

	/** A related circle or a relation request; state 0 checking, 1 passed, -1 refused, -2 cancelled, -9 awaiting payment. */
	public static class CircleInfo {
		public int id;
		public String circle_id;
		public String circle_name;
		public String circle_pic;
		public String circle_description;
		public String auth;
		public int popularity;
		public int state;
		public double price;
		public long add_time;
		public String refuse_reason;
		public String orderno;
		public String expired;
		public int is_in_circle;
		public String circle_permission;
		/** Set locally on the first request of each year. */
		public String year;
	}
}
