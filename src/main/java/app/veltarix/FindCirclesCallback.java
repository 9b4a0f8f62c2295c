/*
 * Turns a circle search response into grouped results for the plaza fragment. Each returned circle
 * is appended to the fragment's searchResults, and the list is sorted with the fragment's
 * comparator. Consecutive entries that share a root circle name become one group keyed by that
 * name. The group names and map go to the search adapter, and a task built from the group count is
 * posted 100 ms later. Any exception is swallowed without feedback.
 */
package app.veltarix;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class FindCirclesCallback implements
		ResponseListener {

	final PlazaFragment owner;

	FindCirclesCallback(PlazaFragment plazaFragment) {
		this.owner = plazaFragment;
	}

	@Override
	public void onResult(Object result) {
		try {
			JSONObject jsonObject = new JSONObject((String) result);
			String code = jsonObject.getString("code");

			if (code != null && code.equals("0")) {
				String data = jsonObject.getString("data");
				JSONArray jsonArray = new JSONArray(data);
				List<String> groups = null;
				Map<String, List<FindCircleData>> searchData = null;
				if (jsonArray != null && jsonArray.length() > 0) {
					groups = new ArrayList<String>();
					searchData = new HashMap<String, List<FindCircleData>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						// An empty root circle name is replaced by the fragment's independent
						// label, so every result has a group name.
						FindCircleData findCircleData = new FindCircleData(
								item.getString("circle_id"),
								item.getString("circle_name"),
								item.getString("circle_description"),
								item.getString("pic"), item.getInt("circle_permission"), 
								Integer.parseInt(item
										.getString("member_count")), item
										.getString("circle_owner_avater"),
								item.getInt("is_in_circle"),  Integer.parseInt(item
										.getString("auth")), null, item.getString("root_circle_id"),
										TextUtils.isEmpty(item.getString("root_circle_name")) ?
												owner.independentLabel :item.getString("root_circle_name"));
						// Results are appended to the fragment's existing searchResults list
						// rather than replacing it.
						owner.searchResults.add(findCircleData);

					}
					Collections.sort(owner.searchResults, owner.circleComparator);
					List<FindCircleData> list = null;
					String lastRootCircle = null;
					for(FindCircleData item : owner.searchResults){
						// A new group starts whenever the root name differs from the previous
						// entry's. Example: names A, A, B give groups [A, B] with lists of two
						// entries and one entry.
						if(!item.root_circle_name.equals(lastRootCircle)){
							list = new ArrayList<FindCircleData>();
							lastRootCircle = item.root_circle_name;
							groups.add(lastRootCircle);
						}
						if(list != null)
						list.add(item);

						// The put repeats for every entry but stores the same list object for the
						// current group.
						searchData.put(lastRootCircle, list);
					}

					owner.searchListView.setVisibility(View.VISIBLE);
					final int count = groups.size();
					owner.handler.postDelayed(new ExpandAllGroups(this, 
							count), 100);
				}
				owner.searchAdapter.setGroups(groups, searchData);
				
			}
		} catch (Exception e) {
		}
	}
}
