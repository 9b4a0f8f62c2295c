/*
 * Applies the server's praise state for one news post to the shared newsItems list. After the
 * loading indicator is hidden, code 0 parses data and reads has_zan, zan_num and zan_list from it.
 * It then rewrites each list entry whose nid matches the post and refreshes the adapter. Other
 * codes toast the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class PraiseListCallback2 implements ResponseListener {
	final CircleNewsActivity activity;

	private final AllNewsItem item;

	PraiseListCallback2(CircleNewsActivity activity, AllNewsItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onResult(Object object) {
		activity.showLoading(false, R.string.connecting);
		if (object != null) {
			try {
				JSONObject json = new JSONObject((String) object);
				String code = json.getString("code");
				if (code != null && code.equals("0")) {
					String da = json.getString("data");
					JSONObject o = new JSONObject(da);
					int has_zan = o.getInt("has_zan");
					int zan_num = o.getInt("zan_num");
					String zan_list = o.getString("zan_list");
					JSONArray vJsonArr = new JSONArray(zan_list);
					// The scan does not stop at a match, so every entry sharing the post's nid
					// gets the new count, flag and list.
					for (int i = 0; i < activity.newsItems.size(); i++) {
						if (activity.newsItems.get(i).nid.equals(item.nid)) {
							// 有更新
							activity.newsItems.get(i).praise_mun = zan_num;
							activity.newsItems.get(i).is_praise = has_zan;
							// The praise list is cleared and rebuilt in zan_list order, so it
							// mirrors the server's list. Each element must carry user_id,
							// nick_name and avatar, or a JSONException is thrown and only logged.
							activity.newsItems.get(i).praise_list.clear();
							for (int j = 0; j < vJsonArr.length(); j++) {
								activity.newsItems.get(i).praise_list
										.add(new PraiseItem(vJsonArr.getJSONObject(j).getString("user_id"), vJsonArr
												.getJSONObject(j).getString("nick_name"), vJsonArr.getJSONObject(j)
												.getString("avatar")));
							}
						}
					}
					activity.newsAdapter.setNewsList(activity.newsItems);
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
