package lww.wecircle.view.pickview;

import android.content.Context;

/**
 * The texts a WheelView shows. Made for one wheel, it hands that wheel the scroll and click
 * listeners given (WheelView's remove methods take them off again).
 */
public class WheelTextAdapter {

	private final WheelView wheel;
	private String[] items;

	public WheelTextAdapter(Context context, WheelView wheel, String[] items, WheelScrollListener scrollListener,
			OnWheelClickedListener clickListener) {
		this.wheel = wheel;
		this.items = items;
		wheel.addScrollingListener(scrollListener);
		wheel.addClickedListener(clickListener);
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public String getItemText(int index) {
		return items[index];
	}

	public void setItems(String[] items) {
		this.items = items;
		notifyDataChanged();
	}

	/** Redraws the wheel from the current items. */
	public void notifyDataChanged() {
		wheel.dataChanged(this);
	}

	public void refresh() {
		notifyDataChanged();
	}

	public void initItems() {
		notifyDataChanged();
	}
}
