package lww.wecircle.activity;

import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of ZNSNlistActivity's posts. Page 1 replaces the list; a page of fewer than pageSize
 * items, or code 2440, ends paging. The page number advances only after code "0".
 */
class NewsListCallback implements ResponseListener {
	final ZNSNlistActivity activity;
	private final UrlReqPaginationParam pageState;

	NewsListCallback(ZNSNlistActivity activity, UrlReqPaginationParam pageState) {
		this.activity = activity;
		this.pageState = pageState;
	}

	@Override
	public void onResult(Object result) {
		pageState.setIsloading(false);
		try {
			JSONObject json = new JSONObject((String) result);
			String code = json.getString("code");
			if (pageState.getCurrentpage() == 1 && ("0".equals(code) || "2440".equals(code)))
				activity.items.clear();
			if ("0".equals(code)) {
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					ArrayList<NewsPicData> pics = new ArrayList<NewsPicData>();
					JSONArray picArray = new JSONArray(o.getString("pic"));
					for (int j = 0; j < picArray.length(); j++) {
						JSONObject p = picArray.getJSONObject(j);
						pics.add(new NewsPicData(p.getString("id"), p.getString("nid"), p.getInt("thumb_height"),
								p.getInt("thumb_width"), p.getString("url")));
					}
					activity.items.add(new LandMineData(o.getString("id"), o.getDouble("latitude"),
							o.getDouble("longitude"), o.getString("localtion"), o.getInt("distance"),
							o.getString("user_id"), o.getLong("add_time"), o.getString("avatar"),
							o.getString("nick_name"), o.getString("is_anonymous"), o.getString("anonymous_name"),
							o.getString("content"), o.getInt("new_pic"), pics, o.getString("circle_id"),
							o.getString("circle_name"), o.getInt("comment_count"), o.getString("news_id"),
							o.getString("sex"), o.getInt("zan_num"), o.getInt("is_in_circle"),
							o.optInt("has_zan", 2), pics.size() > 0 ? 0 : 1));
				}
				pageState.setHasmore(array.length() >= pageState.getPagesize());
				pageState.setCurrentpage(pageState.getCurrentpage() + 1);
			} else if ("2440".equals(code)) {
				pageState.setHasmore(false);
			} else {
				ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.adapter.setItems(activity.items);
		activity.refreshListState();
	}
}
