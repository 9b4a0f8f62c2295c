/*
 * Parses the manager-list response and appends each element's user_id to the list passed in, which
 * is the same list that CircleManagerFetcher returns. Nothing is appended unless the response is
 * non-null JSON whose code is "0".
 */
package lww.wecircle.friends;

import java.util.ArrayList;

import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class ManagerListCallback implements ResponseListener {
		private final ArrayList results;

		ManagerListCallback(ArrayList results) {
			this.results = results;
		}

		@Override
		public void onResult(Object o) {
			if (o != null) {
				try {
					JSONObject json = new JSONObject((String) o);
					String code = json.getString("code");
					if (code != null) {
						if (code.equals("0")) {
							String dataDetail = json.getString("data");
							JSONArray jsonArray=new JSONArray(dataDetail);
							for(int d=0;d<jsonArray.length();d++){
								// An element without user_id throws, which ends the loop. Ids
								// already added stay in the list.
								results.add(jsonArray.getJSONObject(d).getString("user_id"));
							}
						}
					} else {
						json.getString("msg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
