package lww.wecircle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.elvoto.activity.BaseActivity;
import lww.wecircle.R;
import lww.wecircle.utils.ImageLoaderHelper;

/**
 * One circle app's page: its icon ("pic"), name and description ("desc").
 */
public class CircleUseSetActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleuse_set);
		Bundle extras = getIntent().getExtras();
		String name = extras.getString("name");
		setTitleTextWithLimit(name == null ? "" : name, 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		ImageLoaderHelper.getInstance().displayImage(extras.getString("pic"),
				(ImageView) findViewById(R.id.circleuse_set_icon), R.drawable.default_circle_logo, false, null);
		((TextView) findViewById(R.id.circleuse_set_name)).setText(name);
		((TextView) findViewById(R.id.circleuse_set_desc)).setText(extras.getString("desc"));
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
