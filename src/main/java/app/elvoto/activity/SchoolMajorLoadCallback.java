/*
 * Turns a successful major-list reply into TextMenuMode items (type 2, numeric major_id,
 * major_name) in the activity's searchResults and hands them to the adapter. Other codes show
 * "msg" with a plain Toast. No loading indicator is touched.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.TextMenuMode;
import lww.wecircle.net.ResponseListener;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 加载专业信息得到响应后解析回来的数据，并更新适配器
*/
class SchoolMajorLoadCallback implements ResponseListener {
		private final EditSchoolInfoActivity activity;
		
		SchoolMajorLoadCallback(EditSchoolInfoActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onResult(Object body) {
			if (body != null) {
				try {
					JSONObject jsonObject = new JSONObject((String) body);
					String code = jsonObject.getString("code");
					if (code != null && code.equals("0")) {
						String responseData = jsonObject.getString("data");
						JSONArray ja = new JSONArray(responseData);
						// searchResults is cleared only after "data" parses as an array, so a
						// malformed payload leaves the previous results in place. A non-numeric
						// major_id partway through leaves a partly filled list and setItems is not
						// reached.
						activity.searchResults.clear();						
						for(int i=0; i<ja.length(); i++) {
							activity.searchResults.add(new TextMenuMode(2, 
									Integer.parseInt(ja.getJSONObject(i).getString("major_id")),
									ja.getJSONObject(i).getString("major_name")));
						}
						activity.adapter.setItems(activity.searchResults);
					} else {
						String responseMsg = jsonObject.getString("msg");
						Toast.makeText(activity, responseMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
