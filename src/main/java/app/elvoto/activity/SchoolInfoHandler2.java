/*
 * Handles major search results. Message 1 replaces searchResults with the list in msg.obj, or
 * empties it when obj is null. It then refreshes the adapter, passes the count to loadMajorByNum
 * and shows the popup, except on the first load.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import java.util.ArrayList;

import lww.wecircle.R;

/**
* 专业搜索结果的处理器
*/
class SchoolInfoHandler2 extends Handler {
		private final EditSchoolInfoActivity activity;
		
		SchoolInfoHandler2(EditSchoolInfoActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					activity.searchResults.clear();
					if (msg.obj != null) {
						activity.searchResults.addAll((ArrayList) msg.obj);
					}
					activity.adapter.setItems(activity.searchResults);
					activity.loadMajorByNum(String.valueOf(activity.searchResults.size()));
					// 首次加载不弹出窗口
					if (activity.isLoaded == false) {
						// The first message only sets isLoaded and returns, so the popup appears
						// from the second message onward.
						activity.isLoaded = true;
						return;
					}
					activity.showPopupAtLocation(activity.popupWindow, R.id.school_ll, Gravity.CENTER, 0, 0);
					break;
				default:
					break;
			}
		}
	}
