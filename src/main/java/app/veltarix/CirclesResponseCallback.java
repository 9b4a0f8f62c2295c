/*
 * Parses one page of the my-circles response and feeds it into the fragment's lists. The first
 * page resets the fragment's lists and menu, then parses the friend circle entry and total count
 * before the page's circles. Each circle goes through parseCircle, which files it into the
 * fragment's lists. The view is then refreshed through search for collection "0", or through
 * filterByCollection for any other collection. finishLoading runs at the end even for a null
 * result or a caught exception.
 */
package app.veltarix;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class CirclesResponseCallback implements
		ResponseListener {
	final MyCirclesFragment owner;
	private final UrlReqPaginationParam pagination;
	/**
	 * Collection the request was made for: "0" shows the list through search, and any other value
	 * filters by that collection.
	 */
	private final String requestCircleId;
	private final String requestName;
	/**
	 * A value of 1 advances the page after success; any other value marks the list as complete.
	 */
	private final int requestType;

	CirclesResponseCallback(MyCirclesFragment myCirclesFragment,
			UrlReqPaginationParam pagination, final String requestCircleId,
			final String requestName, int requestType) {
		owner = myCirclesFragment;
		this.pagination = pagination;
		this.requestCircleId = requestCircleId;
		this.requestName = requestName;
		this.requestType = requestType;
	}

	@Override
	public void onResult(Object result) {

		if (result != null) {

			try {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");
				String data = jsonObject.getString("data");

				// Clearing happens before the code is checked, so a first page that fails leaves
				// the lists empty.
				if (pagination.getCurrentpage() == 1) {
					owner.activity.setLastActiveTime(System.currentTimeMillis());
					owner.visibleItems.clear();
					owner.allItems.clear();
					owner.filteredItems.clear();
					owner.initCollections();
				}

				if (code != null && code.equals("0")) {

					jsonObject = new JSONObject(data);
					if (pagination.getCurrentpage() == 1) {
						String friendCircleInfo = jsonObject
								.getString("friend_circle_info");
						JSONObject param2 = new JSONObject(friendCircleInfo);
						circledataItem friendCircleData = new circledataItem();
						owner.parseCircle(friendCircleData, param2);
						owner.circleCount =  JsonUtils.getIntOrDefault(jsonObject, "circle_count", 0);
					}
					// A missing circles key reads as an empty array, so the loop adds nothing.
					String circleInfoList = JsonUtils.getStringOrDefault(jsonObject, "circles", "[]");
					JSONArray jsonArray = new JSONArray(circleInfoList);
					for (int i = 0; i < jsonArray.length(); i++) {
						circledataItem circledata = new circledataItem();
						owner.parseCircle(circledata, jsonArray.getJSONObject(i));
					}

					if (requestCircleId.equals("0")) {
						owner.search(owner.getResources().getString(
								owner.collectionTitleIds[0]));
					} else {
						owner.filteredItems = owner
								.filterByCollection(requestCircleId);

						owner.adapter.updateCircles(owner.filteredItems,
								requestName, owner.circleCount);
					}
					// Example: a type-1 request for page 2 moves the pagination to page 3, while a
					// type-2 request stops further loading.
					if (requestType == 1) {
						pagination.setCurrentpage(pagination.getCurrentpage() + 1);
					} else {
						pagination.setHasmore(false);
					}
				} else if (code.equals("2440")) {

						// For code 2440, paging stops and no circles list is parsed. Only the
						// first page reads the friend circle and count before the view is
						// refreshed the same way.
						pagination.setHasmore(false);
						jsonObject = new JSONObject(data);
						if (pagination.getCurrentpage() == 1) {
							String friendCircleInfo = jsonObject
									.getString("friend_circle_info");
							JSONObject param2 = new JSONObject(friendCircleInfo);
							circledataItem friendCircleData = new circledataItem();
							owner.parseCircle(friendCircleData, param2);
							owner.circleCount = JsonUtils.getIntOrDefault(jsonObject, "circle_count", 0);
						}
						if (requestCircleId.equals("0")) {
							owner.search(owner.getResources().getString(
									owner.collectionTitleIds[0]));
						} else {
							owner.filteredItems = owner
									.filterByCollection(requestCircleId);
							owner.adapter.updateCircles(owner.filteredItems,
									requestName, owner.circleCount);
						}
				} else {
					// Any other code shows the server's msg text as a short toast.
					String msg = jsonObject.getString("msg");
					ToastUtil.showToast((Context) owner.getActivity(), msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Parse errors are printed and swallowed, and loading still finishes below.
				e.printStackTrace();
			}
		}
			owner.finishLoading();
	}
}
