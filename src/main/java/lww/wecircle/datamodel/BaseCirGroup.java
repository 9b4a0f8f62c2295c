/*
 * Adds tree-node fields to BaseCir: a parent id, a level, a count of direct children and an
 * expanded flag. Each has a plain getter and setter, and no field is checked or derived from
 * another.
 */
package lww.wecircle.datamodel;

/**
 * 圈子树节点：父节点ID、层级、直接子节点数、是否展开
 */
public class BaseCirGroup extends BaseCir {

	private String parendId; // 父圈ID，顶层为 "-1"
	private int level;
	private int children; // 直接子圈数
	private boolean expanded;

	public BaseCirGroup() {
	}

	public String getParendId() {
		return parendId;
	}

	public void setParendId(String parendId) {
		this.parendId = parendId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getChildren() {
		return children;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
