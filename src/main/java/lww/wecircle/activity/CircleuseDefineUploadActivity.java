package lww.wecircle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.elvoto.activity.BaseActivity;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONObject;

/**
 * A circle manager uploads a custom app (name, link, usage) to the circle "circle_id". It closes
 * with RESULT_OK once the server has taken it.
 */
public class CircleuseDefineUploadActivity extends BaseActivity implements View.OnClickListener {
	private String circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleuse_define_upload);
		circleId = getIntent().getExtras().getString("circle_id");
		setTitleTextRes(R.string.circleuse_upload);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private void upload() {
		if (text(R.id.circleuse_upload_name).length() == 0 || text(R.id.circleuse_upload_url).length() == 0) {
			ToastUtil.showToastRes(this, R.string.circleuse_upload_empty, Toast.LENGTH_SHORT);
			return;
		}
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("app_name", text(R.id.circleuse_upload_name)));
		params.add(new BasicNameValuePair("url", text(R.id.circleuse_upload_url)));
		params.add(new BasicNameValuePair("app_desc", text(R.id.circleuse_upload_desc)));
		new HttpRequester(this, params, true, true, new ResponseListener() {
			@Override
			public void onResult(Object result) {
				showLoading(false, R.string.connecting);
				try {
					JSONObject json = new JSONObject((String) result);
					ToastUtil.showToast(CircleuseDefineUploadActivity.this, json.getString("msg"), Toast.LENGTH_SHORT);
					if ("0".equals(json.getString("code"))) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null).send(App.baseUrl + "/Api/Apps/AddCircleDefineApp");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleleft)
			finish();
		else if (v.getId() == R.id.titleright)
			upload();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
}
