/*
 * Handles the friend list reply for MyFCMembersActivity. On code "0" it builds a FrienddataItem
 * for each entry of the data array, adds it to friendList and saves it through CircleDao, and
 * hides the recommend list. Code "2440" shows the recommend list instead. The title and adapter
 * are then refreshed from friendList.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.UiTools;

import org.json.JSONArray;

class MembersLoadCallback implements ResponseListener {
	
	final MyFCMembersActivity activity;
	
	MembersLoadCallback( MyFCMembersActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object result) {
		try {
			if (result != null) {
				org.json.JSONObject o = new org.json.JSONObject((String) result);
				String code = o.getString("code");
				// Cleared before the code check, so any non-zero code leaves an empty list rather
				// than the previous one.
				activity.friendList.clear();
				if (code != null && code.equals("0")) {
					String data = o.getString("data");
					JSONArray obj = new JSONArray(data);
					for (int i = 0; i < obj.length(); i++) {
						String nname = obj.getJSONObject(i).getString("nick_name");
						// A missing field makes getString or getInt throw. The loop then ends in
						// the catch with the entries added so far kept in friendList, but the
						// title and adapter are not refreshed.
						FrienddataItem item = new FrienddataItem(
								new mObject(
										UserInfo.getInstance().user_id),
								obj.getJSONObject(i).getString("avatar"),
								nname, obj.getJSONObject(i).getString(
										"signa_ture"), obj.getJSONObject(i)
										.getString("user_id"), obj
										.getJSONObject(i).getString(
												"user_name"), UiTools
										.detectCharset(activity,
												nname), obj.getJSONObject(i)
								.getInt("is_shield"), obj.getJSONObject(i)
								.getInt("is_important"));
						activity.friendList.add(item);
						CircleDao.getInstance().saveFriend(item);
						// Set once per friend and again after the loop; the recommend list stays
						// hidden even when the array is empty.
						activity.recommendListView.setVisibility(View.GONE);
						activity.addFriendText.setVisibility(View.GONE);
						activity.addFriendPhotoButton.setVisibility(View.GONE);
						activity.titleLayout.setVisibility(View.VISIBLE);
					}
					activity.recommendListView.setVisibility(View.GONE);
					activity.addFriendPhotoButton.setVisibility(View.GONE);
					activity.titleLayout.setVisibility(View.VISIBLE);
					
				} else if (code.equals("2440")) {
					activity.recommendListView.setVisibility(View.VISIBLE);
					activity.addFriendPhotoButton.setVisibility(View.GONE);
					activity.titleLayout.setVisibility(View.VISIBLE);
				}
				// The count comes from friendList, so for "2440" or any other non-zero code the
				// title shows 0.
				activity.setTitleTextWithLimit(String.format(activity.getString(R.string.myfcmembers), activity.friendList.size()), 9);
				activity.friendAdapter
						.setData(activity.arrangeFriends(activity.friendList));
			}
			// Loading stops even for a null result, and also when parsing throws.
			activity.stopListLoading();
		} catch (Exception e) {
			e.printStackTrace();
			activity.stopListLoading();
		}
	}
	
};
