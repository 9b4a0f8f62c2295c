/*
 * Parses member_info into activity.members, skips the current user, sorts and hands the list to
 * the adapter; a non-"0" code shows msg instead. stopRefresh runs last in every case: null reply,
 * error code or exception.
 */
package app.elvoto.activity;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

/**
 * Member list of MakeOverCircleActivity: every member but the current user, sorted by pinyin.
 */
class MemberListResponseHandler2 implements ResponseListener {
	final MakeOverCircleActivity activity;

	MemberListResponseHandler2(MakeOverCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		try {
			if (result != null) {
				JSONObject json = new JSONObject((String) result);
				if ("0".equals(json.getString("code"))) {
					JSONArray array = json.getJSONObject("data").getJSONArray("member_info");
					// Cleared only once the code is "0", so a failed reload keeps the old list.
					activity.members.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						CircleMemberData m = new CircleMemberData();
						m.user_id = o.getString("user_id");
						// Skipping the current user means a circle with only that user gives an
						// empty list.
						if (m.user_id.equals(UserInfo.getInstance().user_id))
							continue;
						m.name = o.getString("nick_name");
						m.headimg = o.getString("avatar");
						m.statu = o.getInt("level");
						// This value is stored as the member's pinyin for sortMembers to use.
						m.pinyin = UiTools.detectCharset(activity, m.name);
						activity.members.add(m);
					}
					activity.adapter.setMembers(activity.sortMembers(activity.members));
				} else {
					ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			// A failure mid-loop leaves members partly filled while the adapter keeps its previous
			// list.
			e.printStackTrace();
		}
		activity.stopRefresh();
	}
}
