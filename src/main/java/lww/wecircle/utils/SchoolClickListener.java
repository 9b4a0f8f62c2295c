/*
 * Handles a tap on the school wheel. It stores the row as sch_id, selects that row, and tags the
 * confirm button with the matching school id from the current province's array. The province
 * selection is left unchanged.
 */
package lww.wecircle.utils;

import lww.wecircle.R;
import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelView;

/** 校的点击监听 */
class SchoolClickListener implements OnWheelClickedListener {
	final IndustryCirDataTools tools;

	SchoolClickListener(IndustryCirDataTools tools) {
		this.tools = tools;
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		tools.sch_id = itemIndex;
		wheel.setCurrentItem(tools.sch_id);
		tools.distancePopupWindow.getContentView()
		.findViewById(R.id.sel_confirm)
		.setTag(tools.pro_sch_id.get(tools.pro[tools.pro_id])[wheel.getCurrentItem()]);
		DebugLog.logVerbose("main",
				"当前选择了" + tools.pro_sch_name
						.get(tools.pro[tools.pro_id])[itemIndex]);
	}

}
