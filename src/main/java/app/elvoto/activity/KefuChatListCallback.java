/*
 * Parses the chat list reply for KefuActivity. On code "0" it turns each element of the "data"
 * JSON array into a KefuChatItem from its content, is_local and time. It then replaces the
 * activity's messageList with those items and hands that list to the adapter. finishLoading runs
 * on every path.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.KefuChatItem;

import lww.wecircle.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class KefuChatListCallback implements ResponseListener {

	final KefuActivity activity;

	KefuChatListCallback(KefuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		try {
			if (result != null) {
				JSONObject rs = new JSONObject((String) result);
				String code = rs.getString("code");
				if (code != null && code.equals("0")) {
					String data = rs.getString("data");
					JSONArray array = new JSONArray(data);
					// Items are collected in a separate list first, so a parse error partway
					// through leaves messageList untouched.
					List<KefuChatItem> parsed = new ArrayList<KefuChatItem>();
					for (int i = 0; i < array.length(); i++) {
						KefuChatItem item = new KefuChatItem(array.getJSONObject(i).getString("content"), array
								.getJSONObject(i).getInt("is_local"), array.getJSONObject(i).getLong("time"));
						parsed.add(item);
					}
					// Clear then addAll replaces the contents in place, so messageList stays the
					// same list object that is given to the adapter.
					activity.messageList.clear();
					activity.messageList.addAll(parsed);
					activity.adapter.setChats(activity.messageList);
				}
			}
			// Reached for null and non-success replies too; a parse exception reaches it in the catch.
			activity.finishLoading();

		} catch (Exception e) {
			e.printStackTrace();
			activity.finishLoading();
		}
	}
}
