/*
 * Builds the user's news list from the server reply for the news list screen. A refresh
 * (pagination tag 0) clears the items and adds a header row and, in model 1, a "today" row before
 * the news. Load-more replies only append. A 2440 code marks the end of paging. finishLoad runs
 * after every reply, including a null one.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.UserNewsListItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class UserNewsListCallback implements ResponseListener {
	final NewsListActivity activity;

	UserNewsListCallback(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// The large-image option in the popup is made visible before the reply is examined, so it
		// is visible even when the reply fails.
		activity.popupWindow
				.getContentView()
				.findViewById(R.id.look_largeimage)
				.setVisibility(View.VISIBLE);
		if (result != null)
		{
			try {
				JSONObject jsonobj = new JSONObject((String) result);

				String code = jsonobj.getString("code");
				if (code != null && code.equals("0"))// 加载成功
				{
					// Tag 0 comes from a refresh, so the old items are dropped and the header rows
					// are rebuilt.
					if (activity.pagination.getTag() == 0) {
						activity.newsItems.clear();
						String imagepath = null;
						// The header's cover image depends on the model: 1 and 9 use the personal
						// background and 5–8 use their matching cover; any other model gets a null
						// image.
						switch (activity.model) {
						case 1:
							imagepath = UserInfo.getInstance().persion_bg_url;
							break;
						case 5:
							imagepath = UserInfo.getInstance().industry_cover;
							break;
						case 8:
							imagepath = UserInfo.getInstance().company_cover;
							break;
						case 7:
							imagepath = UserInfo.getInstance().school_cover;
							break;
						case 6:
							imagepath = UserInfo.getInstance().job_cover;
							break;
						case 9:
							imagepath = UserInfo.getInstance().persion_bg_url;
							break;
						}
						// The header row (type 0) carries the cover, the avatar and the nickname
						// and always comes first after a refresh.
						activity.newsItems.add(new UserNewsListItem(
								0, imagepath, UserInfo
										.getInstance().avatar, UserInfo
										.getInstance().nick_name));

						if (activity.model == 1)
						{
							activity.newsItems.add(new UserNewsListItem(
									activity.getString(R.string.today),
									2));
						}
					}

					String data = jsonobj.getString("data");
					JSONArray newsListJsonArray = new JSONArray(data);
					for (int i = 0; i < newsListJsonArray.length(); i++) {

						String circle_name = activity
								.getString(R.string.my_friends_cir);
						// An item without new pictures keeps a count of 0 and an empty URL.
						int pic_count = 0;// 默认为0
						String pic_url = "";
						// Only items with new_pic equal to 1 have their count read and their
						// "first_pic" string parsed as an object for its "url".
						if (newsListJsonArray.getJSONObject(i).getInt(
								"new_pic") == 1) {
							pic_count = newsListJsonArray.getJSONObject(i)
									.getInt("pic_count");
							JSONObject jsonObject = new JSONObject(
									newsListJsonArray.getJSONObject(i)
											.getString("first_pic"));

							pic_url = jsonObject.getString("url");
						}

						// Circle "1" is shown with the local friends-circle name; other circles
						// use the name the server sent.
						if(!newsListJsonArray.getJSONObject(i).getString(
								"circle_id").equals("1"))
							circle_name =newsListJsonArray.getJSONObject(i)
									.getString("circle_name");

						UserNewsListItem item = new UserNewsListItem(
								newsListJsonArray.getJSONObject(i).getString(
										"nid"),
								newsListJsonArray.getJSONObject(i).getString(
										"content"),
								newsListJsonArray.getJSONObject(i).getString(
										"circle_id"), circle_name,
								newsListJsonArray.getJSONObject(i).getString(
										"add_time"), pic_url,
								newsListJsonArray.getJSONObject(i).getString(
										"new_pic"), pic_count);

						// If an entry fails to parse, the items added before it stay in the list,
						// but the adapter is not updated.
						activity.newsItems.add(item);
					}
					// The whole list is handed to the adapter again after each page, so appended
					// items show with the earlier ones.
					activity.adapter.setItems(activity.newsItems);
					activity.listView.setVisibility(View.VISIBLE);
					activity.listView.getXListViewFooter().setVisibility(
							View.VISIBLE);

				} else if (code.equals("2440")) {
					activity.pagination
							.setHasmore(false);
					activity.listView.getXListViewFooter().setmHintViewText(
							R.string.loaded_finish);
					activity.listView.setVisibility(View.VISIBLE);
				} else {
					String tips = jsonobj.getString("msg");
					ToastUtil.showToast(activity, tips, Toast.LENGTH_SHORT);
					// For any other error code, the server message is shown and the list is
					// hidden.
					activity.listView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		activity.finishLoad();
	}
}
