/*
 * Handles the server reply to an agree request for one circle notice. A code of 0 records the
 * agreement in CircleDao by user and circle id and turns the status view into a disabled label
 * with a transparent background. Any other code except 2425 shows the server's msg as a toast.
 */
package app.elvoto.activity;

import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AgreeCallback implements ResponseListener {
	final CircleNoteiceActivity activity;

	private final SysMsgData msg;

	private final TextView statusView;

	AgreeCallback(CircleNoteiceActivity activity, SysMsgData data, TextView view) {
		this.activity = activity;
		this.msg = data;
		this.statusView = view;
	}

	@Override
	public void onResult(Object object) {
		// A null reply is ignored and leaves the view as it was.
		if (object != null) {
			try {
				JSONObject json = new JSONObject((String) object);
				String code = json.getString("code");
				if (code != null && code.equals("0")) {
					CircleDao.getInstance().markNoticeAgreed(msg.user_id, msg.circle_id);
					statusView.setText(activity.getString(R.string.hasagree));
					statusView.setEnabled(false);
					statusView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
					statusView.setTextColor(activity.getResources().getColor(R.color.main_bar_text));
				} else if (code.equals("2425")) {
					CircleDao.getInstance().markNoticeAgreed(msg.user_id, msg.circle_id);
					statusView.setText(activity.getString(R.string.hasagree));
					statusView.setEnabled(false);
					statusView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
					statusView.setTextColor(activity.getResources().getColor(R.color.main_bar_text));
					ToastUtil.showToast(activity, activity.getString(R.string.user_isin_circle), Toast.LENGTH_SHORT);
				} else {
					String msg = json.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
