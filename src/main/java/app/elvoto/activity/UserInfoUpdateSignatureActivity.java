/*
 * Edits the user's signature, which arrives in the "signnature" extra and is placed into an
 * EditText watched by SignatureInputWatcher. Confirming sends the text to the server through
 * HttpRequester with SignatureUpdateCallback. Without waiting for the reply, it returns the typed
 * text under result code 333. Cancel and back instead return the signature held in UserInfo under
 * the same code.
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

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoUpdateSignatureActivity extends BaseActivity implements android.view.View.OnClickListener{

	TextView leftNumText;
	/**
	 * Shown to the user through the can_input_num format string when the screen opens.
	 */
	int maxLength = 50;
	ImageView cancelView;
	private EditText editText;

	private Handler handler = new SignatureUpdateHandler(this);

	private TextWatcher textWatcher = new SignatureInputWatcher(this);

	private void initViews(){
		// The launching intent must carry extras; the signature read here is inserted into the
		// EditText below.
		String signature = getIntent().getExtras().getString("signnature");
		setTitleTextWithLimit(getString(R.string.signnature),9);
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		cancelView=(ImageView)findViewById(R.id.cancle_inputsignnature);
		leftNumText=(TextView)findViewById(R.id.signnature_leftnum);
		leftNumText.setText(String.format(getString(R.string.can_input_num),maxLength));
		cancelView.setOnClickListener(this);
		editText=(EditText)findViewById(R.id.new_signnature);
		editText.addTextChangedListener(textWatcher);
		// Inserted after the watcher is attached, so the watcher also sees the initial text.
		editText.getText().insert(editText.getSelectionStart(), signature);
	}

	private void submitSignature(final String signature) {
		final String url = App.baseUrl
				+ "/Api/UserCenter/UpdateUserInfo";
		final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("signa_ture", signature));
		final HttpRequester httpRequest = new HttpRequester(this, parameters,
				true, true, new SignatureUpdateCallback(this, signature),
				null);
		httpRequest.send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		Intent mIntent = new Intent();
		mIntent.putExtra("signnature", UserInfo.getInstance().signa_ture);
		setResult(333, mIntent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titleleft:
			UiTools.hideKeyboard(this, editText);
			Intent mIntent = new Intent();
			mIntent.putExtra("signnature", UserInfo.getInstance().signa_ture);
			setResult(333, mIntent);
			finish();
			break;
		case R.id.titleright:
			UiTools.hideKeyboard(this, editText);
			if (editText.getText().toString().equals("")) {

			}
			// The request goes out even for empty text, and finish follows right away. The result
			// therefore carries the typed text whether or not the server update succeeds.
			submitSignature(editText.getText().toString());
			Intent myIntent = new Intent();
			myIntent.putExtra("signnature", editText.getText().toString());
			setResult(333, myIntent);
			finish(); 
			break; 
		case R.id.cancle_inputsignnature:
			editText.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_updatesignnature);
		initViews();
		this.hideActionButton();
	}

}
