/*
 * Shows a circle's share mark in one of two modes chosen by the "model" extra. Model 1 shows an
 * input preloaded with the current mark, a remaining-count label, a clear icon and a confirm icon
 * that posts the mark to UpdateCircleInfo. Any other model shows only the explanatory text with a
 * back icon.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditCircleShareMarkActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText markInput;
	ImageView clearButton;
	TextView leftCountView;
	/**
	 * The edit mode's remaining-count label starts from this limit.
	 */
	int maxLength=20;

	private String circleId;
	private TextWatcher textWatcher=new CircleShareMarkTextWatcher(this);
	
	private void initViews() {
		Bundle data = getIntent().getExtras();
		String mark=data.getString("circlesharemark");;
		int model=data.getInt("model");
		circleId=data.getString("circleid");
		// Only model 1 assigns markInput and wires the confirm and clear icons, so submitMark and
		// the clear case depend on that mode.
		if(model==1){
			setTitleTextWithLimit(getString(R.string.setsharemark_edit), 9);
			setTitleRightIcon(R.drawable.confirm_s, true, this);
			setTitleLeftIcon(R.drawable.cancel_s, true, this);
			
			((TextView)findViewById(R.id.share_mark_text)).setVisibility(View.GONE);
			findViewById(R.id.rl_setcirclesharemark).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.circlesharemark_leftnum)).setVisibility(View.VISIBLE);
			
			markInput=(EditText)findViewById(R.id.et_circlesharemark);
			// Unlike the other edit screens, the text is inserted before the watcher is added, so
			// the watcher does not see the preload; the counter below is set by hand instead.
			markInput.getText().insert(markInput.getSelectionStart(), mark);
			leftCountView = (TextView) findViewById(R.id.circlesharemark_leftnum);
			// The counter starts at the limit minus the preloaded length, e.g. 20 - 5 = 15 for a
			// 5-character mark. A missing extra makes mark null and this line throws.
			leftCountView.setText(String.format(getString(R.string.can_input_num),
					maxLength-mark.length()));
			clearButton = (ImageView) findViewById(R.id.cancle_inputcirclesharemark);
			markInput.addTextChangedListener(textWatcher);
			clearButton.setOnClickListener(this);
		}else{
			setTitleTextWithLimit(getString(R.string.share_mark_detailed_annotation), 9);
			setTitleLeftIcon(R.drawable.title_back, true, this);
		}
	}
	
	/**
	 * Sends the mark as typed; no emptiness check is made. The callback also receives the sent
	 * text.
	 */
	private void submitMark(){
		String mark=markInput.getText().toString();
		showLoading(true,R.string.connecting);
		String url=App.baseUrl + "/Api/Circles/UpdateCircleInfo";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("water_mark", mark));
		params.add(new BasicNameValuePair("circle_id", circleId));
		new HttpRequester(EditCircleShareMarkActivity.this, params, true, true, 
				new CircleShareMarkSaveCallback(this,mark), null)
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
			submitMark();
			break;
		case R.id.cancle_inputcirclesharemark:
			// The watcher is attached in model 1, so clearing here goes through it like any edit.
			markInput.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcirclesharemark);
		initViews();
		hideActionButton();
	}
}
