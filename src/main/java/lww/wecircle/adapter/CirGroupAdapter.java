package lww.wecircle.adapter;

import android.widget.BaseAdapter;

import java.util.List;

import lww.wecircle.datamodel.CirGroupDataItem;

/**
 * Base of the circle tree adapters: the rows now shown, and every row of the tree, which
 * CirGroupExpandClickListener uses to expand and collapse groups in place.
 */
public abstract class CirGroupAdapter extends BaseAdapter {

	public abstract List<CirGroupDataItem> getVisibleList();

	/** A list whose rows are all shown has no other rows. */
	public List<CirGroupDataItem> getAllList() {
		return getVisibleList();
	}
}
