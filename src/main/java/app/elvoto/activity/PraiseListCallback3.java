/*
 * Handles the reply to a like request for one news item. It hides the loading indicator, and on
 * code "0" copies the returned has_zan, zan_num and zan_list into each newsList entry whose nid
 * matches the item, then refreshes the adapter. Any other code shows the server's msg in a toast.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class PraiseListCallback3 implements ResponseListener {
	final HotNewsActivity activity;
	private final AllNewsItem newsItem;

	PraiseListCallback3(HotNewsActivity activity, AllNewsItem newsItem) {
		this.activity = activity;
		this.newsItem = newsItem;
	}

	@Override
	public void onResult(final Object data) {
		activity.showLoading(false, R.string.connecting);
		if (data != null) {
			try {
				JSONObject reqresultjson = new JSONObject((String) data);
				String code = reqresultjson.getString("code");
				if ((code != null) && (code.equals("0"))) {
					String tmp = reqresultjson.getString("data");
					JSONObject obj = new JSONObject(tmp);
					int hasZan = obj.getInt("has_zan");
					int zanNum = obj.getInt("zan_num");

					String zanlist = obj.getString("zan_list");
					JSONArray zanjsona = new JSONArray(zanlist);
					// The scan does not stop at the first match, so duplicate entries with the
					// same nid all receive the new values.
					for (int i = 0; i < activity.newsList.size(); i++) {
						if (activity.newsList.get(i).nid.equals(this.newsItem.nid)) {
							activity.newsList.get(i).praise_mun = zanNum;
							activity.newsList.get(i).is_praise = hasZan;
							// praise_list is cleared and rebuilt from zan_list, so the server's
							// list replaces the local one rather than merging; an empty zan_list
							// leaves it empty.
							activity.newsList.get(i).praise_list.clear();
							for (int j = 0; j < zanjsona.length(); j++) {
								activity.newsList.get(i).praise_list.add(new PraiseItem(
										zanjsona.getJSONObject(j).getString("user_id"),
										zanjsona.getJSONObject(j).getString("nick_name"),
										zanjsona.getJSONObject(j).getString("avatar")));
							}
						}
					}
					// If no entry matches, the adapter still receives the unchanged list.
					activity.newsAdapter.setNewsList(activity.newsList);
				} else {
					String msg = reqresultjson.getString("msg");
					ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Parse errors are only printed, and the loading indicator has already been hidden
				// above.
				e.printStackTrace();
			}
		}
	}
}
