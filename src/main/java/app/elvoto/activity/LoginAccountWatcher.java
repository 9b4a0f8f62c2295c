/*
 * Updates the login screen each time the account field is checked. When the text equals the stored
 * UserInfo user_name, it shows the saved avatar on logoView and a visible welcome-back line with
 * the activity's userName. Any other text, and empty text, restores the default logo, formats the
 * line with an empty name and hides it.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.EditTextCallback;

class LoginAccountWatcher implements EditTextCallback {
	final LoginActivity activity;

	LoginAccountWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccountChecked(EditText text) {
		String phone = text.getText().toString();
		if (phone != null && phone.length() > 0) {
			// The comparison is exact and case-sensitive, and the field text is not trimmed, so a
			// trailing space counts as a different account.
			if (phone.equals(UserInfo.getInstance().user_name)) {
				// image_bg2 is set behind the avatar only for the recognised account.
				activity.logoView.setBackgroundResource(R.drawable.image_bg2);
				ImageLoaderHelper.getInstance().displayImage(activity.avatarUrl, activity.logoView,
						R.drawable.login_reg_logo, false, null);
				((TextView) activity.findViewById(R.id.login_tag)).setText(String.format(
						activity.getString(R.string.welcome_back), activity.userName));
				((TextView) activity.findViewById(R.id.login_tag)).setVisibility(View.VISIBLE);
			} else {
				activity.logoView.setBackgroundResource(activity.getResources().getColor(R.color.transparent));
				activity.logoView.setImageResource(R.drawable.login_reg_logo);
				((TextView) activity.findViewById(R.id.login_tag))
						.setText(String.format(activity.getString(R.string.welcome_back), ""));
				((TextView) activity.findViewById(R.id.login_tag)).setVisibility(View.INVISIBLE);
			}
		} else {
			// Empty text takes the same reset path as a non-matching account.
			activity.logoView.setBackgroundResource(activity.getResources().getColor(R.color.transparent));
			activity.logoView.setImageResource(R.drawable.login_reg_logo);
			((TextView) activity.findViewById(R.id.login_tag))
					.setText(String.format(activity.getString(R.string.welcome_back), ""));
			((TextView) activity.findViewById(R.id.login_tag)).setVisibility(View.INVISIBLE);
		}
	}
}
