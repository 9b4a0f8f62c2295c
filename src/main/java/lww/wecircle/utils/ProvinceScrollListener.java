/*
 * Does the same work as the province click handler, but once scrolling of the province wheel ends.
 * It reads the row from wheel.getCurrentItem(), swaps in that province's school names, resets the
 * school wheel to row 0 and tags the confirm button with that school's id.
 */
package lww.wecircle.utils;

import lww.wecircle.R;
import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelView;

/** 省的滚动监听 */
class ProvinceScrollListener implements WheelScrollListener {
	final IndustryCirDataTools tools;

	ProvinceScrollListener(IndustryCirDataTools tools) {
		this.tools = tools;
	}

	/**
	 * Nothing is done while scrolling starts; all updates wait until the wheel settles.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		tools.pro_id = wheel.getCurrentItem();
		tools.sch_typeTextAdapter.setItems(tools.pro_sch_name
				.get(tools.pro[tools.pro_id]));
		tools.sch_wheelView.setViewAdapter(tools.sch_typeTextAdapter);
		// 设置区默认选择第一个
		tools.sch_wheelView.setCurrentItem(0);
		// Keeps sch_id in step with the reset wheel. The province's id array must hold at least
		// one entry.
		tools.sch_id = 0;
		tools.distancePopupWindow.getContentView()
				.findViewById(R.id.sel_confirm)
				.setTag(tools.pro_sch_id.get(tools.pro[tools.pro_id])[tools.sch_id]);
		DebugLog.logVerbose("main",
				"当前选择了" + tools.pro[tools.pro_id]);
	}
}
