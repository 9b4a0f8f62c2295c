/*
 * Handles the server reply to deleting one news post. After hiding the loading indicator, code 0
 * removes the item from the shared newsItems list and refreshes the adapter. It then deletes the
 * post's stored replies from CircleDao by newsId and closes the operation popup. Other codes toast
 * the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class DeleteNewsCallback2 implements ResponseListener {
	final CircleNewsActivity activity;

	private final AllNewsItem item;
	private final String newsId;

	DeleteNewsCallback2(CircleNewsActivity activity, AllNewsItem item, String newsId) {
		this.activity = activity;
		this.item = item;
		this.newsId = newsId;
	}

	@Override
	public void onResult(Object object) {
		activity.showLoading(false, R.string.connecting);
		if (object != null) {
			try {
				JSONObject json = new JSONObject((String) object);
				String code = json.getString("code");
				if (code != null && code.equals("0")) {
					// List.remove uses AllNewsItem equality; if no entry matches, the list is
					// unchanged, but the reply cleanup and the toast still run.
					activity.newsItems.remove(item);
					activity.newsAdapter.setNewsList(activity.newsItems);
					CircleDao.getInstance().deleteDynmReplies(newsId);
					activity.dismissPopup(activity.operationPopup);
					ToastUtil.showToastRes(activity, R.string.delete_news_suss, Toast.LENGTH_SHORT);
				} else {
					String msg = json.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
