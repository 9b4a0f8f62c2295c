/*
 * Tag value, such as an industry or interest, with its category, id and name; only the selection
 * flag can change after construction, through setTag.
 */
package lww.wecircle.datamodel;

/**
 * 标签（行业、兴趣）。tag 1 表示选中
 */
public class Sign {

	private int type; // 标签类别
	private int code; // 标签ID
	private String name;
	private int tag;

	public Sign(int type, int code, String name, int tag) {
		this.type = type;
		this.code = code;
		this.name = name;
		this.tag = tag;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
