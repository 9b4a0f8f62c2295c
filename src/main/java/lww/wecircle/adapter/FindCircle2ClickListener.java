/*
 * Opens FindCircle2Activity through BaseActivity.openActivity, so the adapter's activity must be a
 * BaseActivity or the cast throws.
 */
package lww.wecircle.adapter;

import android.view.View;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.FindCircle2Activity;

class FindCircle2ClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	FindCircle2ClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		((BaseActivity) adapter.activity).openActivity(FindCircle2Activity.class);
	}

}
