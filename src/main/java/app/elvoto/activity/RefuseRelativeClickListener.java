/*
 * Asks the user to confirm refusing a circle relation request. It works like the agree listener:
 * it reads the Cir_RQmsg from the row's content view and prepares the shared confirmDialog, but
 * with the refuse text and the refuse action tag.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.utils.UiTools;

class RefuseRelativeClickListener implements View.OnClickListener {
	private final RelativeCircleActivity activity;

	RefuseRelativeClickListener(RelativeCircleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		View id = ((View) v.getParent().getParent())
				.findViewById(R.id.content);
		Cir_RQmsg r = (Cir_RQmsg) id.getTag();
		// Only type 27 replaces the title and tag; other types reuse the dialog's previous title
		// and action.
		if (r.type == 27) {
			String title = String.format(activity.getResources().getString(
					R.string.refuse_relative_to_cir), r.circle_name);
			activity.confirmDialog.getTitleView().setTag(
					RelativeCircleAction.REFUSE_RELATIVE_TO_CIR);
			activity.confirmDialog.setTitle(title);
		}
		UiTools.highlightText(activity,
				activity.confirmDialog.getTitleView(), r.circle_name, activity.getResources()
						.getColor(R.color.blue), -1, -1, false, null);
		// The message is attached to the dialog so the confirm step can read which request it acts
		// on.
		activity.confirmDialog.setExtraData(r);
		if (!activity.confirmDialog.isShowing()) {
			activity.confirmDialog.show();
		}
	}
}
