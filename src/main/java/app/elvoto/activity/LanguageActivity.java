package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

/**
 * Switches between two languages, stored as "0" and "1" under the "language" setting (App.getLanguage).
 * Confirming restarts the app.
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener,
		YesOrNoDialogListener {

	private YesOrNoDialog confirmDialog;
	private ImageView checkIconZh, checkIconEn;
	/**
	 * The check icons are set from the stored language so the current choice shows as soon as the
	 * screen opens.
	 */
	private void initViews() {
		setTitleText(getString(R.string.language));
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		findViewById(R.id.zh_cn).setOnClickListener(this);
		findViewById(R.id.en_rus).setOnClickListener(this);
		confirmDialog = new YesOrNoDialog(this,
				getString(R.string.relaunche_work), null, this);
		checkIconZh = (ImageView) findViewById(R.id.jt1);
		checkIconEn = (ImageView) findViewById(R.id.jt2);
		this.updateCheckIcons(App.getLanguage());
	}
	/**
	 * Any value other than "0" or "1" leaves both icons as they are.
	 */
	private void updateCheckIcons(String key) {
		if (key.equals("0")) {
			checkIconZh.setImageResource(R.drawable.checkbox_checked);
			checkIconEn.setImageResource(R.drawable.checkbox_unchecked);;
		} else if(key.equals("1")) {
			checkIconZh.setImageResource(R.drawable.checkbox_unchecked);
			checkIconEn.setImageResource(R.drawable.checkbox_checked);
		}
	}
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	@Override
	public void onConfirm(YesOrNoDialog dialog, String extraData) {
		App.instance.setLanguage((String) confirmDialog.getExtraData());
		finishAllActivities();
		App.instance.restartApp();
		if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zh_cn:
			// The dialog opens only when the tapped option differs from the stored language;
			// tapping again while it is showing closes it. The target value is stored on the
			// dialog each time.
			if(App.getLanguage().equals("1")){
				if (confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				} else {
					confirmDialog.show();
				}
				confirmDialog.setExtraData("0");
			}
			break;
		case R.id.en_rus:
			if(App.getLanguage().equals("0")){
				if (confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				} else {
					confirmDialog.show();
				}
				confirmDialog.setExtraData("1");
			}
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
		setContentView(R.layout.language);
		initViews();
		hideActionButton();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
