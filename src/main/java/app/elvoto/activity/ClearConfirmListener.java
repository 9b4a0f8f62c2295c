/*
 * On confirmation, clears the circle notices from CircleDao and from the in-memory list and pushes
 * the emptied list to the adapter. It then closes the clear dialog if it is still showing.
 */
package app.elvoto.activity;

import lww.wecircle.database.CircleDao;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class ClearConfirmListener implements YesOrNoDialogListener {
	final CircleNoteiceActivity activity;

	ClearConfirmListener(CircleNoteiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String textData) {
		CircleDao.getInstance().clearCircleNotices();
		activity.notices.clear();
		activity.noticeAdapter.setMessages(activity.notices);

		if (activity.clearDialog.isShowing()) {
			activity.clearDialog.dismiss();
		}
	}
}
