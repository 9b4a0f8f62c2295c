/*
 * Handles a tap on a reply's receive button, with the reply id read from the button's tag.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;

class ReceiveClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;

	ReceiveClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String replyId = (String) v.getTag();

		// 如果是悄悄领取或者手动领取 模式各不相同
		int privat;
		// Mode 0 applies when the current user published the news; any other user sends mode 1.
		if (UserInfo.getInstance().user_id.equals(activity.publisherUserId))
			privat = 0;
		else
			privat = 1;

		// The button is shown as received before the request returns, whatever the outcome.
		v.setBackgroundResource(R.drawable.has_receive_bg);
		((TextView) v).setTextColor(activity.getResources().getColor(
				R.color.lightgrey));
		activity.receiveFlower(replyId, privat);
	}
}
