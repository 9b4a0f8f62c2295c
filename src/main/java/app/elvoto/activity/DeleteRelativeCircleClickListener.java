/*
 * Asks the user to confirm deleting a related circle. The CirGroupItem comes from the row's
 * circle_title view, two parents up from the tapped view. The shared confirmDialog gets a title
 * naming the circle, the delete action tag, a blue highlight on the name and the item as extra
 * data.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.utils.UiTools;

class DeleteRelativeCircleClickListener implements View.OnClickListener {
	private final RelativeCircleActivity activity;

	DeleteRelativeCircleClickListener(RelativeCircleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		View id = ((View) v.getParent().getParent())
				.findViewById(R.id.circle_title);
		CirGroupItem t = (CirGroupItem) id.getTag();
		String title = String
				.format(activity.getResources().getString(
						R.string.del_relative_cir_notice), t.name);
		// Unlike the request listeners, there is no type check here, so every tap sets the delete
		// action tag.
		activity.confirmDialog.getTitleView().setTag(RelativeCircleAction.DEL_RELATIVE_CIR);
		activity.confirmDialog.setTitle(title);
		UiTools.highlightText(activity,
				activity.confirmDialog.getTitleView(), t.name, activity.getResources()
						.getColor(R.color.blue), -1, -1, false, null);
		activity.confirmDialog.setExtraData(t);
		// An open dialog is only updated in place and is not shown a second time.
		if (!activity.confirmDialog.isShowing()) {
			activity.confirmDialog.show();
		}
	}
}
