package lww.wecircle.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * On code "0" removes the deleted item from ZNSNlistActivity's list and closes the confirm popup;
 * otherwise shows the server's msg.
 */
class DeleteCallback implements ResponseListener {
	final ZNSNlistActivity activity;
	private final LandMineData news;

	DeleteCallback(ZNSNlistActivity activity, LandMineData news) {
		this.activity = activity;
		this.news = news;
	}

	@Override
	public void onResult(Object result) {
		activity.showLoading(false, R.string.connecting);
		try {
			JSONObject json = new JSONObject((String) result);
			if ("0".equals(json.getString("code"))) {
				activity.items.remove(news);
				activity.adapter.setItems(activity.items);
				activity.dismissPopup(activity.deletePopup);
				ToastUtil.showToastRes(activity, R.string.delete_news_suss, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
