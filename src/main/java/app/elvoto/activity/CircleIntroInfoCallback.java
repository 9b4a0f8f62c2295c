/*
 * Parses the circle-detail reply for CircleIntroActivity into a fresh CircleInfo stored on the
 * activity. It shows or hides the auth, circle-group and relate sections from flags in the data,
 * collects the member avatars and hands them to showCircleInfo. On a non-"0" code it toasts the
 * server msg and closes the activity. A reply that fails to parse or lacks a key is only printed,
 * and the screen keeps whatever state was set before the failure.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class CircleIntroInfoCallback implements ResponseListener {

	private final CircleIntroActivity activity;

	CircleIntroInfoCallback(CircleIntroActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object result) {
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");
				// msg is read before the code check, so a reply without a msg key throws here even
				// when code is "0".
				String msg = jsonObject.getString("msg");
				if ((code != null) && (code.equals("0"))) {
					((RelativeLayout) activity.findViewById(R.id.ccard_rl)).setOnClickListener(activity);
					activity.joinButton.setOnClickListener(activity);
					activity.setTitleRightIcon(R.drawable.threepoint, true, activity);
					JSONObject data = new JSONObject(jsonObject.getString("data"));

					// A new CircleInfo replaces any earlier one. The owner's name, avatar and id
					// go into the my_card_* fields, and is_in_circle goes into identity.
					activity.circleInfo = new CircleInfo();
					activity.circleInfo.member_count = data.getString("member_count");
					activity.circleInfo.circle_id = data.getString("circle_id");
					activity.circleInfo.circle_name = data.getString("circle_name");
					activity.circleInfo.circle_description = data.getString("circle_description");
					activity.circleInfo.circle_permission = data.getString("circle_permission");
					activity.circleInfo.my_card_name = data.getString("circle_owner_name");
					activity.circleInfo.my_card_avatar = data.getString("circle_owner_avatar");
					activity.circleInfo.my_card_user_id = data.getString("circle_owner_user_id");
					activity.circleInfo.identity = data.getString("is_in_circle");
					activity.circleInfo.isInvited = data.getInt("is_invited");
					activity.circleInfo.circle_logo = data.getString("circle_pic");
					activity.circleInfo.circle_key = data.getString("circle_key");
					activity.circleInfo.circle_auth = data.getString("auth");
					activity.circleInfo.circle_tag = data.getString("circle_tag");
					activity.circleInfo.circle_authname = data.getString("authname");
					activity.circleInfo.circle_type = data.getInt("circle_type");
					activity.circleInfo.is_circleincircle = data.getInt("is_circleincircle");
					activity.circleInfo.circle_level = data.getString("circle_level");
					String member_info = data.getString("five_member_info");
					int is_relate = data.getInt("is_relate");
					// Only an auth value of exactly "1" reveals the auth row; any other value
					// leaves the row's visibility as the layout set it.
					if (activity.circleInfo.circle_auth.equals("1")) {
						activity.authLayout.setVisibility(View.VISIBLE);
						activity.authTextView.setText(activity.circleInfo.circle_authname);
					}
					if (activity.circleInfo.is_circleincircle == 1) {
						activity.findViewById(R.id.cirgroup).setVisibility(View.VISIBLE);
					} else {
						activity.findViewById(R.id.cirgroup).setVisibility(View.GONE);
					}
					if (is_relate == 1) {
						activity.findViewById(R.id.circlerelate).setVisibility(View.VISIBLE);
					} else {
						activity.findViewById(R.id.circlerelate).setVisibility(View.GONE);
					}
					ArrayList<String> avatars = new ArrayList<String>();
					// "0" means no member list; the circle is shown either way.
					if (member_info != null && !member_info.equals("0")) {
						// five_member_info holds JSON array text, and each element's avatar is
						// added in order, so an array of three members gives three avatar strings.
						JSONArray memberjson = new JSONArray(member_info);
						if (memberjson != null) {
							for (int i = 0; i < memberjson.length(); i++) {
								JSONObject member = memberjson.getJSONObject(i);
								avatars.add(member.getString("avatar"));
							}
						}
					}
					activity.showCircleInfo(avatars);
				} else {
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
}
