/*
 * Once the user confirms, wipes the stored replies through CircleDao, empties the in-memory list
 * and pushes it to the adapter. It then dismisses the activity's deleteDialog if it is still
 * shown.
 */
package app.elvoto.activity;

import lww.wecircle.database.CircleDao;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

/**
* 清空动态回复时提示用户确认清空的相应事件
*/
class ReplyClearConfirmListener implements YesOrNoDialogListener {
	private final DynmReplyActivity activity;
	
	ReplyClearConfirmListener(DynmReplyActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onConfirm(YesOrNoDialog dialog, String content) {
		CircleDao.getInstance().clearDynmReplies();
		activity.replies.clear();
		activity.replyAdapter.setItems(activity.replies);
		// This checks and closes the activity's deleteDialog field, not the dialog argument passed
		// to onConfirm.
		if (activity.deleteDialog.isShowing()) {
			activity.deleteDialog.dismiss();
		}
	}

}
