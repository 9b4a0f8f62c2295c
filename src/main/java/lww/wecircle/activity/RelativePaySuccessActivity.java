package lww.wecircle.activity;

import android.os.Bundle;
import android.view.View;

import app.elvoto.activity.BaseActivity;
import lww.wecircle.R;

/**
 * Tells that a related-circle order was paid; back closes it.
 */
public class RelativePaySuccessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relative_pay_success);
		setTitleTextWithLimit(getString(R.string.indent_pay), 10);
		setTitleLeftIcon(R.drawable.title_back, true, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleleft)
			finish();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
}
