/*
 * Confirm handler for the delete dialog. It deletes the comment stored as the dialog's extra data,
 * passing its news id, its id and the count kept on the title view's tag as a string, then closes
 * the dialog if it is still showing.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class ReviewMenuCallback implements YesOrNoDialogListener {
	final HotNewsActivity activity;

	ReviewMenuCallback(HotNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(
			final YesOrNoDialog dialog,
			final String ext) {
		ReviewListItem i = (ReviewListItem) dialog.getExtraData();
		// Unboxing throws if the title tag is missing or not an Integer; ReviewClickListener4 sets
		// it before showing the dialog.
		int count = (Integer) dialog.getTitleView().getTag();
		activity.deleteComment(i.news_id, i.id, String.valueOf(count));
		if (activity.deleteDialog.isShowing()) {
			activity.deleteDialog
					.dismiss();
		}
	}
}
