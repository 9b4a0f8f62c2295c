/*
 * Routes a click to one of four circle-group screens chosen by the adapter's pageMode, and the
 * adapter's activity must be a BaseActivity because openActivity is called on that cast.
 */
package lww.wecircle.adapter;

import android.view.View;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.ColleaguesCirGroupActivity;
import app.elvoto.activity.EditSchoolInfoActivity;
import app.elvoto.activity.IndustryCirGroupActivity;
import app.elvoto.activity.JobCirGroupActivity;

class CirGroupTypeClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	CirGroupTypeClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Modes 5 to 8 map to the industry, job, school-info and colleagues screens in that order;
		// any other mode makes the click do nothing.
		switch (adapter.pageMode) {
		case 5:
			((BaseActivity) adapter.activity)
					.openActivity(IndustryCirGroupActivity.class);
			break;
		case 6:
			((BaseActivity) adapter.activity)
					.openActivity(JobCirGroupActivity.class);
			break;
		case 7:
			((BaseActivity) adapter.activity)
					.openActivity(EditSchoolInfoActivity.class);
			break;
		case 8:
			((BaseActivity) adapter.activity)
					.openActivity(ColleaguesCirGroupActivity.class);
			break;

		default:
			break;
		}

	}

}
