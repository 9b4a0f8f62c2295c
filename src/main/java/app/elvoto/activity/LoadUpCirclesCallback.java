/*
 * Handles the higher-circle list reply for SelUpCirActivity and first stops the pull refresh. On
 * code "0" it adds a footer once, replaces searchResults with the reply's items and refreshes
 * circleAdapter. Other codes show the server's msg.
 */
package app.elvoto.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.UpCirListItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadUpCirclesCallback implements ResponseListener {

	final SelUpCirActivity activity;

	LoadUpCirclesCallback(final SelUpCirActivity selUpCirActivity) {
		activity = selUpCirActivity;
	}

	@Override
	public void onResult(final Object result) {
		// Refresh is stopped before the null check, so the list leaves its refreshing state for
		// any reply.
		activity.listView.stopRefresh();
		if (result == null) {
			return;
		}

		try {
			final JSONObject text = new JSONObject((String) result);
			final String code = text.getString("code");
			if (code != null && code.equals("0")) {
				// The footer is added only while the list has exactly one footer view. Afterwards
				// the count is 2, so later replies skip this step.
				if (activity.listView.getFooterViewsCount() == 1) {
					final LayoutInflater inflater = LayoutInflater.from(activity);
					final View foot = inflater.inflate(R.layout.upcirlistview_foot, null);
					// The footer's rq_add button reports its clicks to the activity itself.
					foot.findViewById(R.id.rq_add).setOnClickListener(activity);
					activity.listView.addFooterView(foot);
				}

				activity.searchResults.clear();
				final String data = text.getString("data");
				final JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					activity.searchResults.add(new UpCirListItem(array.getJSONObject(i).getString("authname"), array
							.getJSONObject(i).getString("circle_id"), array.getJSONObject(i).getString("join_count"),
							array.getJSONObject(i).getString("name"), array.getJSONObject(i).getString("pic")));
				}
				activity.circleAdapter.setItems(activity.searchResults);
			} else {
				final String msg = text.getString("msg");
				ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

}
