/*
 * Parses a circle's permission settings from the server reply and hands four of them to
 * EditCirclePermissionActivity.initItems. A non-zero code shows "msg" as a toast instead. The
 * progress indicator is dismissed before anything else, so it goes away even for a null or
 * malformed body.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 加载群圈子权限信息的回调函数
 */
class CirclePermissionLoadCallback implements ResponseListener {
		private final EditCirclePermissionActivity activity;
		CirclePermissionLoadCallback(EditCirclePermissionActivity activity) {
			this.activity = activity;
		} 
	
		@Override
		public void onResult(Object body) {
			activity.showLoading(false, R.string.connecting);// 隐藏进度框

			if (body != null) {
				try {
					JSONObject jsonObject = new JSONObject((String) body);
					String code = jsonObject.getString("code");
					
					if (code != null && code.equals("0")) {
						String responseData = jsonObject.getString("data");
						// The "data" value is read as text and parsed a second time as a JSON
						// object.
						JSONObject jo = new JSONObject(responseData);
						String send_news = jo.getString("send_news");
						String can_see = jo.getString("can_see");
						String allow_in = jo.getString("allow_in");
						String see_brother = jo.getString("see_brother");
						String see_system = jo.getString("see_system");
						String relate_to = jo.getString("relate_to");
						String relate_from = jo.getString("relate_from");
						// All twelve keys are fetched with getString. A reply lacking any one of
						// them throws, and initItems is not called.
						String member_limit = jo.getString("member_limit");
						String create_child = jo.getString("create_child");
						String can_transfer = jo.getString("can_transfer");
						String auto_in = jo.getString("auto_in");
						String auto_quit = jo.getString("auto_quit");
						// The argument order is send_news, can_see, relate_from, allow_in, which
						// differs from the order in which they were read.
						activity.initItems(send_news, can_see, relate_from, allow_in);
						
					} else {
						String responseMsg = jsonObject.getString("msg");
						ToastUtil.showToast(activity, responseMsg, Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
