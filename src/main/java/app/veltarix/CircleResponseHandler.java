/*
 * Parses the server's reply to a circle request and fills the owning FindFragment. On code "0" it
 * rebuilds owner.newsList from the "zaker" array inside "data", stores the shop and mall URLs,
 * sizes the grid to one column per item and hands the list to the adapter. Any other code shows
 * the "msg" text as a toast. owner.onRefreshDone runs on every path.
 */
package app.veltarix;

import android.widget.LinearLayout;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邂约栏目的请求返回类
 */
class CircleResponseHandler implements ResponseListener {

	final FindFragment owner;

	CircleResponseHandler(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Object obj) {
		try {
			String msg = null;
			String data = null;
			// 拿出返回的数据项的code.
			if (obj != null) {
				// obj must be a JSON string; any other type, or a missing key below, throws and
				// ends in the catch block.
				JSONObject solidObject = new JSONObject((String) obj);
				String code = solidObject.getString("code")
				;
				if (code != null && code.equals("0")) {
					/* code=="0"表拿到数据了拿到了数据 */
					
					// 数据清空
					owner.newsList.clear();
					data = solidObject.getString("data");
					
					JSONObject solidDataObject = new JSONObject(data);
					// The "data" and "zaker" values are read as text and parsed again.
					String zaker = solidDataObject.getString("zaker");
					owner.shopUrl = solidDataObject.getString("createshop_url");
					owner.mallUrl = solidDataObject.getString("shopping_url");
					
					JSONArray array = new JSONArray(zaker);
					for (int i = 0; i < array.length(); i++) {
						// is_in_circle is read through JsonUtils with new mObject(2) as the
						// fallback and cast to Integer.
						circledataItem item = new circledataItem(array
								.getJSONObject(i).getString("circle_id"), array
								.getJSONObject(i).getString("circle_name"),
								array.getJSONObject(i).getString("circle_pic"),
								(Integer) JsonUtils.getValueOrDefault(
										array.getJSONObject(i),
										"is_in_circle", new mObject(2))
										.getValue());

						owner.newsList.add(item);
					}
					
					// Example: minimum screen size 1080 px and margin 12 px give itemWidth (1080 -
					// 36) / 3 = 348, so 5 items give width (348 + 12) * 5 = 1800 px and 5 columns;
					// an empty list gives width 0.
					int size = owner.newsList.size();
					// 每一列的宽
					int itemWidth = (((App) owner.getActivity().getApplication()).getMinScreenSize() - owner.getResources()
							.getDimensionPixelSize(R.dimen.image_item_margin) * 3) / 3;
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner.newsGrid
							.getLayoutParams();
					layoutParams.width = (itemWidth + owner.getResources()
							.getDimensionPixelSize(R.dimen.image_item_margin))
							* size;
					owner.newsGrid.setNumColumns(size);
					owner.newsAdapter.setItems(owner.newsList);
				} else {
					msg = solidObject.getString("msg");
					ToastUtil.showToast(owner.getActivity(), msg, Toast.LENGTH_SHORT);
				}
			}
			// Runs for a null response and for an error code; the catch block also calls it after an exception.
			owner.onRefreshDone();
		} catch (Exception e) {
			e.printStackTrace();
			owner.onRefreshDone();
		}
	}
}
