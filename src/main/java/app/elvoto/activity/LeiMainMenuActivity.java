/*
 * Offers location-based actions. Tapping one of two options records a mode in selectedMode, starts
 * a LocationHelper that reports to this activity's LeiMenuHandler, and disables the tapped option.
 * The helper is created in initViews and stopped in onDestroy.
 */
package app.elvoto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.utils.LocationHelper;

public class LeiMainMenuActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 0 after set_lei is tapped and 1 after check_lei is tapped; stays 0 until one of them is
	 * tapped.
	 */
	int selectedMode = 0;
	private LocationHelper leiHelper;
	@SuppressLint("HandlerLeak")
	private Handler handler = new LeiMenuHandler(this);
	
	private void initViews() {
		setTitleTextWithLimit(getString(R.string.here_say),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		// The helper gets this activity's handler, so its results come back through
		// LeiMenuHandler.
		leiHelper = new LocationHelper(this, handler, 1);
		((TextView)findViewById(R.id.set_lei)).setOnClickListener(this);
		((TextView)findViewById(R.id.check_lei)).setOnClickListener(this);
		((TextView)findViewById(R.id.my_set_lei)).setOnClickListener(this);
		((TextView)findViewById(R.id.my_check_lei)).setOnClickListener(this);
	}

	
	@Override
	protected void releaseResources() {
		removeActivity(this);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	@Override
	public void onBackPressed() {
		// Back finishes the activity directly rather than calling the base implementation.
		this.finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_lei:
			selectedMode = 0;
			leiHelper.start();
			((TextView)findViewById(R.id.set_lei)).setEnabled(false);
			break;
		case R.id.check_lei:
			selectedMode = 1;
			leiHelper.start();
			((TextView)findViewById(R.id.check_lei)).setEnabled(false);
			break;
		case R.id.titleleft:
			this.finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leimainmenu);
		initViews();
		hideActionButton();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the helper so it does not keep running after the activity is gone.
		leiHelper.stop();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
}
