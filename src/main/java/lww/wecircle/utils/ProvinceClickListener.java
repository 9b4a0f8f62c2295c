/*
 * Handles a tap on the province wheel. The tapped row becomes pro_id, and that province's school
 * names are loaded into the school wheel. The school wheel is then reset to row 0 and the confirm
 * button is tagged with the first school's id.
 */
package lww.wecircle.utils;

import lww.wecircle.R;
import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelView;

/** 省的点击监听 */
class ProvinceClickListener implements OnWheelClickedListener {
	final IndustryCirDataTools tools;

	ProvinceClickListener(IndustryCirDataTools tools) {
		this.tools = tools;
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
		tools.pro_id = itemIndex;
		tools.sch_typeTextAdapter
				.setItems(tools.pro_sch_name.get(tools.pro[tools.pro_id]));
		tools.sch_wheelView.setViewAdapter(tools.sch_typeTextAdapter);
		// 设置区默认选择第一个
		tools.sch_wheelView.setCurrentItem(0);
		// sch_id is kept equal to the reset wheel row. If the province's id array is empty,
		// indexing it at 0 throws ArrayIndexOutOfBoundsException.
		tools.sch_id = 0;
		tools.distancePopupWindow.getContentView()
				.findViewById(R.id.sel_confirm)
				.setTag(tools.pro_sch_id.get(tools.pro[tools.pro_id])[tools.sch_id]);
		DebugLog.logVerbose("main",
				"当前选择了" + tools.pro[tools.pro_id]);
	}

}
