/*
 * One node of a circle tree. It adds type, membership, display and permission flags to the circle
 * id, parent, level, child count and expanded state, which it sets through BaseCirGroup's setters.
 * match tests one pattern against the circle name and another against the circle id. equals and
 * hashCode use only the circle id, so two nodes with the same id count as one element in a hash
 * set or a list lookup, whatever their flags.
 */
package lww.wecircle.datamodel;

import java.util.regex.Pattern;

/**
 * 圈子体系（圈中圈、公司、行业、职业圈）树中的一个圈
 */
public class CirGroupDataItem extends BaseCirGroup {

	private int type;
	private int is_in_circle;
	private int is_show_index;
	private int is_showdynm_index;
	private int is_show_intro;
	private int can_add;
	private int can_remove;
	private int can_agree;
	private int state;
	private int is_manager;

	public CirGroupDataItem() {
	}

	/**
	 * Sets only tree-structure fields; every flag stays 0 until its setter runs.
	 */
	public CirGroupDataItem(String circle_id, String parendId, int level,
			int type, int children, boolean expanded) {
		setCircle_id(circle_id);
		setParendId(parendId);
		setLevel(level);
		this.type = type;
		setChildren(children);
		setExpanded(expanded);
	}

	/**
	 * Name anywhere, or circle id from its start. circle_name and circle_id must not be null.
	 */
	public boolean match(Pattern namePattern, Pattern idPattern) {
		// Short-circuits: the id pattern is tried only when the name pattern finds nothing.
		return namePattern.matcher(getCircle_name()).find()
				|| idPattern.matcher(getCircle_id()).find();
	}

	/**
	 * The same circle appears once in a tree: equal by circle id.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CirGroupDataItem)) {
			return false;
		}
		String other = ((CirGroupDataItem) o).getCircle_id();
		// Two items that both lack an id are equal; an item with a null id never equals one that
		// has an id.
		return getCircle_id() == null ? other == null : getCircle_id().equals(other);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: equal ids give equal hashes, and a null id hashes to 0.
		return getCircle_id() == null ? 0 : getCircle_id().hashCode();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIs_in_circle() {
		return is_in_circle;
	}

	public void setIs_in_circle(int is_in_circle) {
		this.is_in_circle = is_in_circle;
	}

	public int getIs_show_index() {
		return is_show_index;
	}

	public void setIs_show_index(int is_show_index) {
		this.is_show_index = is_show_index;
	}

	public int getIs_showdynm_index() {
		return is_showdynm_index;
	}

	public void setIs_showdynm_index(int is_showdynm_index) {
		this.is_showdynm_index = is_showdynm_index;
	}

	public int getIs_show_intro() {
		return is_show_intro;
	}

	public void setIs_show_intro(int is_show_intro) {
		this.is_show_intro = is_show_intro;
	}

	public int getCan_add() {
		return can_add;
	}

	public void setCan_add(int can_add) {
		this.can_add = can_add;
	}

	public int getCan_remove() {
		return can_remove;
	}

	public void setCan_remove(int can_remove) {
		this.can_remove = can_remove;
	}

	public int getCan_agree() {
		return can_agree;
	}

	public void setCan_agree(int can_agree) {
		this.can_agree = can_agree;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIs_manager() {
		return is_manager;
	}

	public void setIs_manager(int is_manager) {
		this.is_manager = is_manager;
	}
}
