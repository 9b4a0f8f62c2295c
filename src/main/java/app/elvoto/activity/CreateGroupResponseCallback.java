/*
 * Handles the reply to a group-creation request from SelCirGroupTypeActivity and first hides the
 * loading indicator. On code "0" it opens CirGroupManagerActivity for the new id, sets result code
 * 1 and closes. Other codes show the server's msg, and a parse error shows a generic request-error
 * toast.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CreateGroupResponseCallback implements ResponseListener {

	final SelCirGroupTypeActivity activity;

	CreateGroupResponseCallback(final SelCirGroupTypeActivity selCirGroupTypeActivity) {
		activity = selCirGroupTypeActivity;
	}

	@Override
	public void onResult(final Object result) {
		// The indicator is hidden before the null check, so it is hidden even for a null reply.
		activity.showLoading(false, R.string.connecting);
		if (result == null) {
			return;
		}

		try {
			final JSONObject text = new JSONObject((String) result);

			final String code = text.getString("code");
			if (code != null && code.equals("0")) {
				// The data field holds the new group's id, which is passed on as circleid.
				final String infoId = text.getString("data");

				final Intent intent = new Intent(activity, CirGroupManagerActivity.class);
				intent.putExtra("circleid", infoId);
				intent.putExtra("model", 1);
				intent.putExtra("type", 1);
				activity.startActivity(intent);
				activity.setResultCode(1);
				activity.finish();
			} else {
				final String msg = text.getString("msg");
				ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ToastUtil.showToastRes(activity, R.string.requrlexception, Toast.LENGTH_SHORT);
		}
	}
}
