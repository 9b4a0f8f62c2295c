/*
 * Lets the user edit a circle's mark text, starting from a prefix passed in by the launching
 * intent. initViews reads the name, title and circle_id extras, attaches the text watcher and then
 * inserts the prefix into the input. On confirm, a non-blank trimmed value is posted with the
 * circle id to the ChangeCircleMark endpoint, and UpdateMarkResponseHandler receives the mark and
 * id to handle the reply. Cancel and back both finish with result code 220, empty content and the
 * circle id.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CirGroupUpdateMarkActivity extends BaseActivity implements View.OnClickListener {
		

	ImageView clearButton;
	
	private EditText nameInput;
	TextView leftNumText;
	private String circleId;
	/**
	 * The limit is shown in the counter label when the screen opens, so the label starts at 10.
	 */
	int maxInputLength = 10;
	/**
	 * Built when the activity object is constructed, so it already exists when initViews attaches
	 * it.
	 */
	private TextWatcher textWatcher = new MarkTextWatcher(this);
	
	/**
	 * Shows the connecting state, then sends; the reply goes to the response handler object, and
	 * null is passed where other screens pass a Handler.
	 */
	private void updateCircleMark(String id, String mark) {
		showLoading(true, R.string.connecting);
		
		String requestUrl = App.baseUrl+"/Api/CirclesInCircles/ChangeCircleMark";
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("circle_id", id));
		paramsList.add(new BasicNameValuePair("circle_mark", mark));
		HttpRequester requester = new HttpRequester(
				CirGroupUpdateMarkActivity.this, paramsList, true, true, new UpdateMarkResponseHandler(this, mark,id), null);
		
		requester.send(requestUrl);
	}
	
	private void initViews() {
		// The intent must carry extras: getExtras() is dereferenced directly for all three keys.
		String preFix = getIntent().getExtras().getString("name");
		String title = getIntent().getExtras().getString("title");
		circleId = getIntent().getExtras().getString("circle_id");
		
		setTitleTextWithLimit(title, 9);
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		clearButton=(ImageView) findViewById(R.id.cancle_input);
		
		leftNumText = (TextView) findViewById(R.id.leftnum);
		leftNumText.setText(String.format(getString(R.string.can_input_num), maxInputLength));
		
		clearButton.setOnClickListener(this);		
		nameInput = (EditText) findViewById(R.id.new_name);
		nameInput.setHint(R.string.input_cirsetmark);
		// Attached before the prefix is inserted, so the pre-filled text passes through the
		// watcher like typed text.
		nameInput.addTextChangedListener(textWatcher);
		
		// Inserts through the Editable at the cursor instead of calling setText.
		nameInput.getText().insert(nameInput.getSelectionStart(), preFix);
	}
	
	private Handler handler = new UpdateMarkHandler(this);
	
	
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("content", "");
		data.putExtra("circle_id", circleId);
		// Same result as the title-left cancel in onClick: code 220, empty content, and the circle
		// id so the caller can tell which circle it was.
		setResult(220, data);
		finish();
		
		// 调用父类方法
		super.onBackPressed();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_updatename);
        initViews();
        hideActionButton();
    }
    
    
    
    @Override
    public void onClick(View v) {
     	switch(v.getId()) {
    	case R.id.titleleft:
    		UiTools.hideKeyboard(this, nameInput);
    		
    		Intent data = new Intent();
    		data.putExtra("content", "");
    		data.putExtra("circle_id", circleId);
    		setResult(220, data);
    		finish();
    		
    		break;
    	case R.id.titleright:
    		// Trimmed first, so input made only of spaces counts as empty below.
    		String newName = nameInput.getText().toString().trim();
    		
			// Empty input shows a toast and sends nothing; the keyboard stays open.
			if(newName.equals("")) {
				ToastUtil.showToastRes(this, R.string.usernamecannotbenull, Toast.LENGTH_LONG);
			}else {
				UiTools.hideKeyboard(this, nameInput);
				
    			updateCircleMark(circleId, newName);
    		
    		}
			break;
		case R.id.cancle_input://清空输入框
	    	// Clearing through setText also fires the attached watcher.
	    	nameInput.setText("");
			break;
		}
    }
    
  
}
