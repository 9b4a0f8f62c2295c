/*
 * Handles the reply to a show-index toggle. On code "0" it flips the circle's is_show_index and
 * refreshes the adapter; otherwise it toasts the server's msg.
 */
package app.veltarix;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

final class ShowIndexCallback implements
		ResponseListener {
	private final circledataItem circle;
	final MyCirclesFragment owner;

	ShowIndexCallback(MyCirclesFragment myCirclesFragment, circledataItem item) {
		owner = myCirclesFragment;
		this.circle = item;
	}

	@Override
	public void onResult(Object result) {

		if (result != null) {

			try {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");

				if (code != null && code.equals("0")) {
					// Example: 1 becomes 2 and 2 becomes 1, and any other value becomes 1,
					// matching the is_set value that was sent.
					circle.is_show_index = circle.is_show_index == 1 ? 2 : 1;
					owner.adapter.notifyDataSetChanged();
					
				} else {

					String msg = jsonObject.getString("msg");
					ToastUtil.showToast((Context) owner.getActivity(), msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Errors are only printed, and the circle keeps its old value.
				e.printStackTrace();
			}
		}
	}
}
