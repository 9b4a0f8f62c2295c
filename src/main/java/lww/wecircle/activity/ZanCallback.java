package lww.wecircle.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Takes the like state and count of one ZNSNlistActivity item from the server's reply.
 */
class ZanCallback implements ResponseListener {
	final ZNSNlistActivity activity;
	private final LandMineData news;

	ZanCallback(ZNSNlistActivity activity, LandMineData news) {
		this.activity = activity;
		this.news = news;
	}

	@Override
	public void onResult(Object result) {
		activity.showLoading(false, R.string.connecting);
		try {
			JSONObject json = new JSONObject((String) result);
			if ("0".equals(json.getString("code"))) {
				JSONObject data = json.getJSONObject("data");
				news.setZan_num(data.getInt("zan_num"));
				news.setHas_zan(data.getInt("has_zan"));
				activity.adapter.setItems(activity.items);
			} else {
				ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
