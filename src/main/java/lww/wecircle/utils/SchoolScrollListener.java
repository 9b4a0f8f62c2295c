/*
 * Once scrolling of the school wheel ends, this stores the settled row as sch_id and tags the
 * confirm button with the school id at that row for the province in pro_id.
 */
package lww.wecircle.utils;

import lww.wecircle.R;
import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelView;

/** 校的滚动监听 */
class SchoolScrollListener implements WheelScrollListener {
	final IndustryCirDataTools tools;

	SchoolScrollListener(IndustryCirDataTools tools) {
		this.tools = tools;
	}

	/**
	 * No work is needed when scrolling starts; the tag is set only after the wheel stops.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		tools.sch_id = wheel.getCurrentItem();
		tools.distancePopupWindow.getContentView()
				.findViewById(R.id.sel_confirm)
				.setTag(tools.pro_sch_id.get(tools.pro[tools.pro_id])[wheel.getCurrentItem()]);
		
		DebugLog.logVerbose("main",
				"当前选择了" + tools.pro_sch_name.get(tools.pro[tools.pro_id])
						[wheel.getCurrentItem()]);
	}

}
