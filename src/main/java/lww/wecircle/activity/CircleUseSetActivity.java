package lww.wecircle.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.elvoto.activity.BaseActivity;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One circle app's page: its icon ("pic"), name and description ("desc"). As "type" says, the open
 * app ("on") is turned off or the closed one ("off") on for the circle ("circle_id"), and a saved
 * switch returns RESULT_OK; "no_on" only says the app is closed.
 */
public class CircleUseSetActivity extends BaseActivity implements View.OnClickListener {
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleuse_set);
		Bundle extras = getIntent().getExtras();
		String name = extras.getString("name");
		type = extras.getString("type");
		setTitleTextWithLimit(name == null ? "" : name, 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		ImageLoaderHelper.getInstance().displayImage(extras.getString("pic"),
				(ImageView) findViewById(R.id.circleuse_set_icon), R.drawable.default_circle_logo, false, null);
		((TextView) findViewById(R.id.circleuse_set_name)).setText(name);
		((TextView) findViewById(R.id.circleuse_set_desc)).setText(extras.getString("desc"));
		// An upload under review comes without a type and shows no switch.
		if (type != null) {
			TextView switchView = (TextView) findViewById(R.id.circleuse_set_switch);
			switchView.setVisibility(View.VISIBLE);
			switchView.setText("on".equals(type) ? R.string.circleuse_turn_off
					: "off".equals(type) ? R.string.circleuse_turn_on : R.string.circleuse_onclose);
			switchView.setEnabled(!"no_on".equals(type));
			switchView.setOnClickListener(this);
		}
	}

	/**
	 * Saves the app as open (is_open 1) when it was off, else as closed (2).
	 */
	private void switchApp() {
		String url = App.baseUrl + "/Api/Apps/SetCircleApp";
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", getIntent().getExtras().getString("circle_id")));
		params.add(new BasicNameValuePair("use_id", getIntent().getExtras().getString("id")));
		params.add(new BasicNameValuePair("is_open", "off".equals(type) ? "1" : "2"));
		new HttpRequester(this, params, true, true, new ResponseListener() {

			@Override
			public void onResult(Object response) {
				showLoading(false, R.string.connecting);
				if (null != response) {
					try {
						JSONObject responseJson = new JSONObject((String) response);
						String code = responseJson.getString("code");
						if (null != code && code.equals("0")) {
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtil.showToast((Context) CircleUseSetActivity.this, responseJson.getString("msg"), Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, null).send(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleleft)
			finish();
		else if (v.getId() == R.id.circleuse_set_switch)
			switchApp();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
}
