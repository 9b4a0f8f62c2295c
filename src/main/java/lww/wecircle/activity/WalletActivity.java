package lww.wecircle.activity;

import android.os.Bundle;
import android.view.View;

import app.elvoto.activity.BaseActivity;
import lww.wecircle.R;

/**
 * The wallet top-up opened from the pay screens ("from" 1). No top-up can be made, so it only says
 * so and returns RESULT_CANCELED, leaving the balance as it was.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		setTitleTextRes(R.string.pay_way_lingqian);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setResult(RESULT_CANCELED);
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
