/*
 * Forwards a selection to the activity's selectModel using the view's type. The selected object
 * must be a CirGroupPermissionModelView, or the cast throws.
 */
package app.elvoto.activity;

import lww.wecircle.view.CirGroupPermissionModelView;
import lww.wecircle.view.PermissionSelectListener;

class PermissionModelSelectListener implements PermissionSelectListener {
	final CirgroupPermissionModelActivity activity;

	PermissionModelSelectListener(CirgroupPermissionModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(Object mview) {
		CirGroupPermissionModelView view = (CirGroupPermissionModelView) mview;
		activity.selectModel(view.getType());
	}
}
