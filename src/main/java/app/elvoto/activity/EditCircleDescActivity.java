/*
 * Edits a circle's description. initViews reads the circle id and the current text from the intent
 * extras and preloads that text into the input. The confirm icon posts the text to the
 * UpdateCircleInfo endpoint, and the cancel icon closes the screen without sending anything.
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

public class EditCircleDescActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText descInput;
	ImageView clearButton;
	TextView leftCountView;
	/**
	 * Used only to format the starting value of the remaining-count label in initViews.
	 */
	int maxLength=300;
	private String circleId;
	/**
	 * Created when the field initializes, with this activity passed in, and registered in
	 * initViews before the text is preloaded.
	 */
	private TextWatcher textWatcher=new CircleDescTextWatcher(this);
	
	private void initViews() {
		Bundle data = getIntent().getExtras();
		circleId=data.getString("circleid");
		String desc=data.getString("cicledesc");
		setTitleTextWithLimit(getString(R.string.editcircledesc), 9);
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		
		clearButton = (ImageView) findViewById(R.id.cancle_inputdesc);
		leftCountView = (TextView) findViewById(R.id.circledesc_leftnum);
		leftCountView.setText(String.format(getString(R.string.can_input_num),
				maxLength));
		clearButton.setOnClickListener(this);
		
		descInput = (EditText) findViewById(R.id.circledesc);
		descInput.addTextChangedListener(textWatcher);
		// The listener is attached before this insert, so the watcher sees the preloaded
		// description as an ordinary edit.
		descInput.getText().insert(descInput.getSelectionStart(), desc);
	}
	
	/**
	 * Sends the raw text, including any leading or trailing spaces. onClick trims it only to check
	 * that it is not empty. The callback also receives the sent text.
	 */
	private void submitDesc(){
		String desc=descInput.getText().toString();
		showLoading(true,R.string.connecting);
		String url=App.baseUrl + "/Api/Circles/UpdateCircleInfo";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_description", desc));
		params.add(new BasicNameValuePair("circle_id", circleId));
		new HttpRequester(EditCircleDescActivity.this, params, true, true, new CircleDescSaveCallback(this,desc), null)
		.send(url);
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
			// Input made only of whitespace counts as empty. For example, "   " trims to length 0,
			// so a toast appears and no request is made.
			String trimmed=descInput.getText().toString().trim();
			if(trimmed.length()==0){
				ToastUtil.showToast(EditCircleDescActivity.this,
						getString(R.string.input_is_norm), Toast.LENGTH_SHORT);
			}else{
				submitDesc();
			}
			break;
		case R.id.cancle_inputdesc:
			// Clearing with setText also goes through the watcher, just like typing.
			descInput.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcircledesc);
		initViews();
		hideActionButton();
	}
}
