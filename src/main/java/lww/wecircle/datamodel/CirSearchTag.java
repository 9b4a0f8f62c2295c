/*
 * A search tag whose id, type code and display name are all strings, set once in the constructor.
 */
package lww.wecircle.datamodel;

/**
 * 找圈子的搜索标签。tag_type "1" 行业，"2" 兴趣，"-1" 更多
 */
public class CirSearchTag {

	public String id;
	public String tag_type;
	public String tag_name;

	public CirSearchTag(String id, String tag_type, String tag_name) {
		this.id = id;
		this.tag_type = tag_type;
		this.tag_name = tag_name;
	}
}
