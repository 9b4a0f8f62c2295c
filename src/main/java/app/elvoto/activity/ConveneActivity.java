/*
 * Lets the user start a circle with a name and an optional password, or pick an existing circle
 * from ChooseCircleActivity and create from it. A LocationHelper created in onCreate is started in
 * onStart and stopped in onStop, and the create request sends App.instance's latitude and
 * longitude. The request's result is parsed by CircleParser and passed to ConveneCircleCallback.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.callback.CircleParser;
import lww.wecircle.net.ApiParamBuilder;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.LocationHelper;
import lww.wecircle.utils.ToastUtil;

public class ConveneActivity extends BaseActivity implements View.OnClickListener {
	/** 日志 Tag 标志 **/
	protected static final String TAG = ConveneActivity.class.getSimpleName();
	/**
	 * Set before each create request, either built from the form or taken from the chosen circle.
	 */
	Circle convenedCircle;
	private EditText etName;
	private EditText etPassword;
	private Button btnConfirm;
	private Button btnChoose;

	private LocationHelper lifecycleHelper;
	private Handler handler = new ConveneHandler(this);


	/**
	 * 创建圈子
	 * @param type
	 * @param name
	 * @param pwd
	 */
	private void createCircle(int type, String name, String pwd) {
		showLoading(true, R.string.connecting);

		// Null name and password become empty strings, so the request parameters always get a
		// string.
		if (name == null) {
			name = "";
		}

		if (pwd == null) {
			pwd = "";
		}

		new HttpRequester(this, true,
				ApiParamBuilder.addCircleCallParams(type, name, pwd,
						String.valueOf(App.instance.latitude),
						String.valueOf(App.instance.longitude)),
				new CircleParser(), new ConveneCircleCallback(this)).send(null);
	}

	@Override
	protected void releaseResources() {
		this.removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		if (result != null) {
			// Only result code 100 with a non-null intent is handled; the chosen circle's extra
			// "circle" is filled with the current user's avatar, id and nick name, and its
			// distance is set to "0" before the create call.
			if (resultCode == 100) {
				convenedCircle = (Circle) result.getSerializableExtra("circle");
				convenedCircle.setDistance("0");
				convenedCircle.setAvatar(UserInfo.getInstance().avatar);
				convenedCircle.setUser_id(UserInfo.getInstance().user_id);
				convenedCircle.setNick_name(UserInfo.getInstance().nick_name);
				createCircle(convenedCircle.getCircle_id(), "",
						convenedCircle.getCircle_key());
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_convene_btn_confirm://确认按钮
			// The name is trimmed, so a name made only of spaces counts as empty and only shows a
			// toast.
			String name = etName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showToastRes(getApplicationContext(),
						R.string.input_circle_name, Toast.LENGTH_SHORT);
			} else {
				String password = etPassword.getText().toString().trim();
				// The last argument is 1 when no password was entered and 3 when one was.
				convenedCircle = new Circle(0, null, name, 1,
						UserInfo.getInstance().user_id,
						UserInfo.getInstance().nick_name,
						UserInfo.getInstance().sex, UserInfo.getInstance().avatar, "0",
						TextUtils.isEmpty(password) ? 1
								: 3);
				createCircle(0, name, TextUtils.isEmpty(password) ? ""
						: password);
			}
			break;
		case R.id.activity_convene_btn_choose://选择
			Intent intent = new Intent(this, ChooseCircleActivity.class);
			startActivityForResult(intent, 0);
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
		setContentView(R.layout.activity_convene);
		setTitleTextRes(R.string.write_conversation);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		etName = (EditText) findViewById(R.id.activity_convene_et_circle_name);
		etPassword = (EditText) findViewById(R.id.activity_convene_et_circle_pwd);

		btnConfirm = (Button) findViewById(R.id.activity_convene_btn_confirm);
		btnChoose = (Button) findViewById(R.id.activity_convene_btn_choose);

		btnConfirm.setOnClickListener(this);
		btnChoose.setOnClickListener(this);
		// Created only once, so onStart and onStop, which run after onCreate, always find it.
		if (lifecycleHelper == null) {
			lifecycleHelper = new LocationHelper(
					this, handler, 1);
		}
	}

	public void onStart() {
		super.onStart();
		lifecycleHelper.start();
	}

	public void onStop() {
		super.onStop();
		lifecycleHelper.stop();
	}

}
