package lww.wecircle.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One of a member's news items on the member's card page.
 */
public class MemberNews {
	public String nid;
	public long add_time;
	public int pic_count;
	public List<String> pics = new ArrayList<String>();
	public String content;

	public String getNid() { return nid; }
	public long getAdd_time() { return add_time; }
	public int getPic_count() { return pic_count; }
	public List<String> getPics() { return pics; }
	public String getContent() { return content; }

	/** Replies that list the pictures as objects under "pic" give their urls. */
	public void setPic(List<Map<String, Object>> pic) {
		for (Map<String, Object> p : pic)
			pics.add(String.valueOf(p.get("url")));
	}
}
