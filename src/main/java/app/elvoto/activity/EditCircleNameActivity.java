/*
 * Edits a circle's name. initViews preloads the current name and the circle id from the intent
 * extras. The confirm icon posts a non-empty name to UpdateCircleInfo, and the cancel icon closes
 * the screen without sending.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditCircleNameActivity extends BaseActivity implements
		View.OnClickListener {
	EditText nameInput;
	TextView leftCountView;
	ImageView clearButton;
	String circleId;
	/**
	 * Used only to format the starting value of the remaining-count label.
	 */
	int maxLength=25;
	private TextWatcher textWatcher=new CircleNameTextWatcher(this);
	
	private void initViews() {
		Bundle data = getIntent().getExtras();
		String cirlcename = data.getString("circlename");
		setTitleTextWithLimit(getString(R.string.editcirclename), 9);
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);

		clearButton = (ImageView) findViewById(R.id.cancle_inputcirclename);
		leftCountView = (TextView) findViewById(R.id.circlename_leftnum);
		leftCountView.setText(String.format(getString(R.string.can_input_num),
				maxLength));
		clearButton.setOnClickListener(this);

		nameInput = (EditText) findViewById(R.id.circlename);
		nameInput.addTextChangedListener(textWatcher);
		// The watcher is registered before this insert, so it sees the preloaded name as an edit.
		nameInput.getText().insert(nameInput.getSelectionStart(), cirlcename);
		// Reads the extras a second time rather than reusing the data bundle above.
		circleId = getIntent().getExtras().getString("circleid");
	}

	private void submitName() {
		String name = nameInput.getText().toString();
		// Only the exact empty string is rejected; a name of spaces passes and is sent unchanged.
		if (name.equals("")) {
			ToastUtil.showToastRes(EditCircleNameActivity.this,
					R.string.empty_input_circlename, Toast.LENGTH_SHORT);
		}else {
			showLoading(true, R.string.connecting);
			String url=App.baseUrl + "/Api/Circles/UpdateCircleInfo";
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("circle_name", name));
			params.add(new BasicNameValuePair("circle_id", circleId));
			new HttpRequester(EditCircleNameActivity.this, params, true, true, new CircleNameSaveCallback(this), null)
			.send(url);
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;
		case R.id.titleright:
			submitName();
			break;
		case R.id.cancle_inputcirclename:
			// Clearing with setText also goes through the watcher.
			nameInput.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcirclename);
		initViews();
		hideActionButton();
	}
	
	@Override
	protected void onDestroy() {
		// Only delegates to the superclass.
		super.onDestroy();
	}
}
