/*
 * Handles the server reply to a request that pins a circle on the news detail screen. On success
 * it broadcasts a circle update, sets the pinned flag and closes the more-operations popup. On
 * failure it shows the server's message.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class TopCircleCallback implements ResponseListener {
	final NewsDetailActivity activity;
	private final String circleId;

	TopCircleCallback(NewsDetailActivity activity, String circleId) {
		this.activity = activity;
		this.circleId=circleId;
	}

	@Override
	public void onResult(Object result) {
		// The loading indicator is hidden before the null check, so a null reply also clears it.
		activity.showLoading(false, R.string.connecting);
		if (result != null) {
			try {
				JSONObject json = new JSONObject((String) result);
				String code = json.getString("code");
				if (code != null && code.equals("0"))// 置顶成功
				{

					//刷新圈子列表
					Intent intent = new Intent("cn.wec.create.circle.update");
					intent.putExtra("circleId",circleId);
					intent.putExtra("circlename",activity.circleName);
					activity.sendBroadcast(intent);

					// "1" marks the circle as pinned; the unpin callback sets "2".
					activity.topFlag="1";
					if(activity.moreOperatePopup.isShowing())
						activity.moreOperatePopup.dismiss();
					ToastUtil.showToast(activity, activity
							.getString(R.string.top_success),
							Toast.LENGTH_SHORT);
				} else {
					String tips = json.getString("msg");
					ToastUtil.showToast(activity, tips, Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				// Parse errors and missing keys are only logged, with no toast shown.
				e.printStackTrace();
			}

		}
	}
}
