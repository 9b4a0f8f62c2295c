/*
 * Singleton two-wheel picker for a class number. createSelectClassNumber inflates class_pop_lay
 * and attaches the cancel, confirm, scroll, click and key listeners, all of which receive this
 * instance and share its fields. Each wheel shows the digits 0 to 9. The method then shows a
 * full-width focusable popup through the activity and restores both wheels to the stored rows.
 * Because the enum lives as long as the process, class_1_id and class_2_id keep their values
 * between calls.
 */
package lww.wecircle.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;
import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelTextAdapter;
import lww.wecircle.view.pickview.WheelView;

public enum SelectClassNumber {
	INSTANCE;
	
	  /**
	   * The text view supplied by the caller; only its tag is set here, to class_1_id.
	   */
	  TextView class_number;
	  
	  /**
	   * A view id, passed on to the activity's showPopupAtLocation as the anchor.
	   */
	  int parentid;

		// 班级号的可选数字
		private String[] class_front = { "0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9"};
		private WheelTextAdapter class_1_typeTextAdapter;
		private String[] class_behind = { "0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9"};
		private WheelTextAdapter class_2_typeTextAdapter;

		/** 当前选中的class */
		int class_1_id = 0;
		int class_2_id = 0;
		
		View distance_view;
		/** 选择班级号的弹出框 */
		PopupWindow select_class_pop;
		WheelView class_1_wheel;
		WheelView class_2_wheel;
		
		private BaseActivity act;
		
		// 点击取消
		View.OnClickListener classCancelOnClickListener = new ClassNumberResetListener(
				this);

	// 点击确认
	View.OnClickListener class_confirmOnClickListener = new ClassNumberConfirmListener(
				this);
		//第1个滚动滚动到底后的在此滚动
		WheelScrollListener class_1_wheel_onWheelScrollListener = new Class1ScrollListener(this);
		
		//第1个选择某一个点击
		OnWheelClickedListener class_1_wheel_onWheelClickedListener =new Class1ClickListener(this);
		//第2个滚动
		WheelScrollListener class_2_wheel_onWheelScrollListener = new Class2ScrollListener(this);
		//第2个选择某一个点击
		OnWheelClickedListener class_2_wheel_onWheelClickedListener =new Class2ClickListener(this);
		
		public void createSelectClassNumber(final BaseActivity act,
				int parentid, TextView class_number){
			
			// INSTANCE is this enum's only constant, so these writes go to the same fields as
			// this.
			INSTANCE.act = act;
			INSTANCE.class_number = class_number;
			INSTANCE.parentid = parentid;
			// A new view, a new pair of adapters and a new popup are built on every call. Wheel
			// and popup references from an earlier call are replaced.
			distance_view = LayoutInflater.from(act).inflate(
					R.layout.class_pop_lay, null);
				distance_view.findViewById(R.id.class_cancel).setOnClickListener(
						classCancelOnClickListener);
				distance_view.findViewById(R.id.class_confirm).setOnClickListener(
						class_confirmOnClickListener);

				class_1_wheel = (WheelView) distance_view
						.findViewById(R.id.class_1_wheel);
				class_2_wheel = (WheelView) distance_view
						.findViewById(R.id.class_2_wheel);
				

				// Each adapter binds its digit array and its scroll and click listeners to one
				// wheel.
				class_1_typeTextAdapter = new WheelTextAdapter(act,
						class_1_wheel, class_front, class_1_wheel_onWheelScrollListener,
						class_1_wheel_onWheelClickedListener);
				class_2_typeTextAdapter = new WheelTextAdapter(act,
						class_2_wheel, class_behind, 
						class_2_wheel_onWheelScrollListener,
						class_2_wheel_onWheelClickedListener);
				
				
				// 初始化弹出框
				select_class_pop = new PopupWindow(distance_view,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			if (distance_view == null) {
				act.showLoading(true,
						R.string.xlistview_header_hint_loading);
			} else {
				// 可获得焦点
				distance_view.setFocusableInTouchMode(true);
				// A fully transparent background. PopupWindow needs a background drawable for
				// outside touches to dismiss it on older Android versions.
				ColorDrawable dw = new ColorDrawable(0x00000000);
				select_class_pop.setBackgroundDrawable(dw);
				// 可使PopupWindow外部的事件获得响应
				select_class_pop.setOutsideTouchable(true);
				// Gravity.BOTTOM with zero offsets places the popup at the bottom edge.
				act.showPopupAtLocation(select_class_pop, parentid,
						Gravity.BOTTOM, 0, 0);
				// The key listener works because the content view was made focusable in touch mode
				// above.
				distance_view.setOnKeyListener(new ClassNumberKeyListener(this));
					// Items are initialised before the adapters are set on the wheels, so the
					// wheels draw the filled digit lists.
					class_1_typeTextAdapter.initItems();
					class_2_typeTextAdapter.initItems();

					class_1_wheel
							.setViewAdapter(class_1_typeTextAdapter);
					class_2_wheel
							.setViewAdapter(class_2_typeTextAdapter);
					

					// The wheels reopen on the last stored rows. For example, a class_1_id of 3
					// and a class_2_id of 7 open on rows 3 and 7.
					class_1_wheel.setCurrentItem(class_1_id);
					class_2_wheel.setCurrentItem(class_2_id);
				// Only the first wheel's index goes into the tag here.
				class_number.setTag(class_1_id);
			}

		}
		
		/**
		 * groupPosition and tag are plain holders set by callers; no method in this enum reads
		 * them.
		 */
		public int getGroupPosition() {
			return groupPosition;
		}

		public void setGroupPosition(int groupPosition) {
			this.groupPosition = groupPosition;
		}
		
		public PopupWindow getPop() {
			return select_class_pop;
		}

		private int groupPosition;
		private Object tag;
		
		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
}
