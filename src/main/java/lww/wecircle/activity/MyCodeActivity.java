/*
 * Shows the signed-in user's QR code with their avatar, nickname and, when a company is set,
 * company and job. The title-bar right button opens CaptureActivity, and its scanned result is
 * passed to UiTools.handleUrlClick. The save button captures the whole window into a PNG file.
 * onCreate runs initViews, setListeners and then initData, so every view field is bound before
 * initData or a click reads it. The canSave flag is shared between onClick and saveCodeImage.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.CaptureActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.zxing.view.QrCodeEncoder;

import java.text.SimpleDateFormat;
import java.util.Date;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.RoundImageView;

public class MyCodeActivity extends BaseActivity implements View.OnClickListener {
	private RoundImageView iconView;
	private ImageView codeImageView;
	private TextView onlyNameView;
	private TextView nameView;
	private TextView companyView;
	private TextView postView;
	private LinearLayout container;
	private RelativeLayout companyLayout;
	private Button reCodeButton;
	/**
	 * Side length in pixels of the QR bitmap, set in initData to 10/11 of the screen width.
	 */
	private int codeSize;
	/**
	 * Cleared before each save attempt and set back to true only when saving fails, so a failed
	 * save can be retried.
	 */
	private boolean canSave = true;
	private void initViews(){
		iconView = (RoundImageView) findViewById(R.id.mycode_iv_icon);
		codeImageView = (ImageView) findViewById(R.id.mycode_iv_code);
		container = (LinearLayout) findViewById(R.id.mycode_ll);
		companyLayout = (RelativeLayout) findViewById(R.id.mycode_rl);
		nameView = (TextView) findViewById(R.id.mycode_tv_name);
		onlyNameView = (TextView) findViewById(R.id.mycode_tv_onlyname);
		companyView = (TextView) findViewById(R.id.mycode_tv_company);
		postView = (TextView) findViewById(R.id.mycode_tv_post);
		reCodeButton = (Button)findViewById(R.id.re_code_buttom);
	}
	
	private void setListeners(){
		reCodeButton.setOnClickListener(this);
	}

	/**
	 * Builds the root view's drawing cache, which covers everything in the window including the
	 * title bar. The file goes under PhotoUtils.appDir plus "erweima/" and is named with a
	 * timestamp down to the second, so saves in different seconds get different files.
	 */
	private void saveCodeImage(View v){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date curDate = new Date();
		String time = sdf.format(curDate);
		String path = PhotoUtils.appDir + "erweima/";
		String fileName = "erweima" + "-" + time+".png";
		//获取整个布局图片
		View rootView = v.getRootView();
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache();
		Bitmap layoutBitmap = rootView.getDrawingCache();
		// The bitmap is written with quality 100. On success two toasts show the outcome and the
		// full path; on failure canSave is reset.
		if(BitmapUtils.saveBitmap(path,fileName,layoutBitmap,100,false)){
			ToastUtil.showToastRes(this, R.string.save_rq_code_image_success, Toast.LENGTH_SHORT);
			ToastUtil.showToast(this, getString(R.string.storage_path)+ path+fileName, Toast.LENGTH_SHORT);
		}else{
			ToastUtil.showToastRes(this, R.string.save_rq_code_image_lose, Toast.LENGTH_SHORT);
			canSave = true;
		}
		// The captured bitmap is released after the save attempt, whether it succeeded or not.
		if(layoutBitmap != null){
			layoutBitmap.recycle();
		}
	}
	
	
	private void initData(){
		setTitleTextWithLimit(getString(R.string.rq_mycode_titil),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRight(getString(R.string.user_rq_code), Color.parseColor("#8092a0"), true, this);
		UserInfo userInfo = UserInfo.getInstance();
		try {
			codeSize = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
			// Integer arithmetic, for example: a 1080-pixel-wide screen gives 1080*10/11 = 981
			// pixels.
			codeSize = codeSize*10/11;
			// Without a user id no code is generated, qrBitmap stays null and codeImageView keeps
			// its layout content.
			if(userInfo.user_id != null){
				qrBitmap = QrCodeEncoder.createQrCode("http://download.example#1#"+UserInfo.getInstance().user_id, codeSize,Color.BLACK);
			}
			if(qrBitmap != null){
				codeImageView.setImageBitmap(qrBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// A non-empty company shows the name, company and job block and hides the single-name
		// view; otherwise only the nickname is shown.
		if(userInfo.company != null && userInfo.company.length() != 0){
			companyLayout.setVisibility(View.VISIBLE);
			onlyNameView.setVisibility(View.GONE);
			nameView.setText(userInfo.nick_name);
			companyView.setText(userInfo.company);
			postView.setText(userInfo.job);
		}else{
			companyLayout.setVisibility(View.GONE);
			onlyNameView.setVisibility(View.VISIBLE);
			onlyNameView.setText(userInfo.nick_name);
		} 
		ImageLoaderHelper.getInstance().displayImage(userInfo.avatar, iconView, R.drawable.user60_60, false,null);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels /4;
		int iconOffSet = UiTools.dpToPx(MyCodeActivity.this, 25.0f);
		// The left margin is half of a quarter of the screen width minus 25dp. For example, with a
		// width of 1080 and density 3: 1080/4 = 270, 270/2 = 135, 25dp = 75px, so the margin is
		// 60px.
		params.leftMargin = width/2 - iconOffSet;
		container.setLayoutParams(params);
	}	
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	Bitmap qrBitmap;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10002 is the request code used when the title-bar button starts CaptureActivity; the
		// scanned text arrives in the "result" extra.
		case 10002:{
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				UiTools.handleUrlClick(MyCodeActivity.this, result);
			}
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycode);
		initViews();
		setListeners();
		initData();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleleft:
			finish();
			break;
		case R.id.titleright:{
			Intent it = new Intent(MyCodeActivity.this, CaptureActivity.class);
			startActivityForResult(it, 10002);
			break;
		}
		case R.id.re_code_buttom:
			// canSave allows one successful save per screen instance; later taps only show a toast. The
			// button is disabled for the synchronous save and always re-enabled afterwards.
			if(canSave){
				reCodeButton.setEnabled(false);
				canSave = false;
				saveCodeImage(view);
			}else{
				ToastUtil.showToastRes(MyCodeActivity.this, R.string.save_rq_image_already, Toast.LENGTH_LONG);
			}
			reCodeButton.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
