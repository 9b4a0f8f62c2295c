/*
 * A circle group that reuses BaseObject's string id and name. The int constructor stores the id as
 * decimal text, so id 3 becomes "3", and equals then compares that text.
 */
package lww.wecircle.datamodel;

/**
 * 圈子分组。tag 在不同列表中表示选中状态（1/0）或组内圈子数
 */
public class Circollection extends BaseObject {

	private int tag;
	private int textcolor; // 颜色或选择器的资源ID

	public Circollection() {
	}

	public Circollection(int id, String name, int tag) {
		this.id = String.valueOf(id);
		this.name = name;
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTextcolor() {
		return textcolor;
	}

	public void setTextcolor(int textcolor) {
		this.textcolor = textcolor;
	}

	/**
	 * A group is the same group by id.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Circollection)) {
			return false;
		}
		String other = ((Circollection) o).id;
		// Two null ids count as equal, and hashCode mirrors this by returning 0 for null.
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
