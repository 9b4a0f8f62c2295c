/*
 * Lets the user open, or edit, an advertising cover link for a circle, which pairs an 8:1 image
 * with a web link. initViews reads the circle's current ad data from the intent extras and uses
 * ad_flag to pick one of two modes: first-time opening, with a price and time choice, or editing,
 * with the current period, image and link. A picked gallery image comes back through
 * onActivityResult, where a compressed cached copy becomes imagePath once its ratio passes. A
 * preview opened from the image can come back asking to remove it. onClick checks the link and the
 * agreement flag, then posts the fields through applyCoverLink or modifyCoverLink.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lww.wecircle.utils.DebugLog;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdvertisingLinkActivity extends BaseActivity implements View.OnClickListener {
	private ImageView picturePreview;
	private EditText linkInput;
	private ImageButton uploadButton;
	private ImageView agreeCheck;
	private TextView agreementText;
	private Button openButton;
	private Button saveButton;
	
	
	private TextView timeText;	
	private RelativeLayout effectiveTimeLayout;
	private LinearLayout selectTimeLayout;
	
	/**
	 * Filled from intent extras in initViews; beginTime and endTime are later overwritten with
	 * formatted date strings, and adPicPath follows whichever image is currently shown.
	 */
	private String beginTime,endTime,adPicPath,linkUrl,circleId,adFlag;
	
	/**
	 * Local path of the accepted compressed image; it stays null until a picked image passes the
	 * ratio check and is reset to null when the preview asks for deletion.
	 */
	private String imagePath = null;
	
	/**
	 * Flipped by the chk_agree view; both submit paths refuse to send while it is false.
	 */
	private Boolean agreeChecked = true;
	/**
	 * Sent as ad_time_type when opening; nothing in this class reassigns it.
	 */
	private String adTimeType = "1";//广告期限
	/**
	 * Becomes "1" once a new image is accepted; modifyCoverLink sends it as is_mod_pic and adds
	 * the image field only in that case.
	 */
	private String picChanged = "2"; // 是否修改图片
	
	/**
	 * Parsed as an integer in initViews, so a missing or non-numeric member_count extra stops the
	 * screen from starting.
	 */
	private String memberCount = "0";//圈人数
	
	private Handler handler = new AdvertisingLinkHandler(this);
	
	/**
	 * Expects the launching intent to carry extras with non-null ad_flag and member_count, because
	 * both are used without null checks.
	 */
	private void initViews() {
		setTitleLeftIcon(R.drawable.title_back, true, this);
		
		circleId = getIntent().getExtras().getString("circleid");
		adFlag = getIntent().getExtras().getString("ad_flag");
		beginTime = getIntent().getExtras().getString("begintime");
		endTime = getIntent().getExtras().getString("endtime");
		adPicPath = getIntent().getExtras().getString("ad_pic");
		linkUrl = getIntent().getExtras().getString("link");
		memberCount = getIntent().getExtras().getString("member_count");
		uploadButton = (ImageButton) findViewById(R.id.upload_picture_iv);
		picturePreview = (ImageView) findViewById(R.id.upload_picture_image);
		linkInput = (EditText) findViewById(R.id.input_web);
		openButton = (Button) findViewById(R.id.determine_open);
		saveButton = (Button) findViewById(R.id.save_revise_link);
		agreeCheck = (ImageView) findViewById(R.id.chk_agree);
		agreementText = (TextView) findViewById(R.id.agreement);
		
		timeText=(TextView) findViewById(R.id.tv_time);
		effectiveTimeLayout=(RelativeLayout) findViewById(R.id.effective_time_rl);
		selectTimeLayout=(LinearLayout) findViewById(R.id.cover_link_select_time);
		
		uploadButton.setOnClickListener(this);
		picturePreview.setOnClickListener(this);
		agreeCheck.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		openButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		//修改价格
        int memberint = Integer.parseInt(memberCount);
        if(memberint>10)    
        {
        	memberint=memberint/10;
        }
        else
        {
        	memberint=1;
        }
        TextView tv_circle_cost = (TextView) findViewById(R.id.select_time_tv1);
        tv_circle_cost.setText("￥"+memberint+".00");
		
		// Any ad_flag other than "1" falls to the first-time opening layout, which hides the
		// effective period and shows the time selection.
		if(adFlag.equals("1"))//不是第一次开通广告
		{
			setTitleTextWithLimit(getString(R.string.set_ad_title),9);
			
			saveButton.setVisibility(View.VISIBLE);
			openButton.setVisibility(View.GONE);
			
			timeText.setVisibility(View.GONE);
			selectTimeLayout.setVisibility(View.GONE);
			
			// The period row appears only when both ends were supplied; otherwise it keeps its
			// layout visibility.
			if(beginTime!=null&&endTime!=null)
			{
				effectiveTimeLayout.setVisibility(View.VISIBLE);
				beginTime=TimeFormatter.toDateString(beginTime);
				endTime=TimeFormatter.toDateString(endTime);
				String timeString=beginTime+getString(R.string.to)+endTime;
				TextView timeTextView=(TextView) findViewById(R.id.effective_time);
				timeTextView.setText(timeString);
			}
			
			// The existing server image replaces the upload button, so tapping it opens the
			// preview instead of the picker.
			if(adPicPath!=null)
			{
				picturePreview.setVisibility(View.VISIBLE);
				uploadButton.setVisibility(View.GONE);
				
				ImageLoaderHelper.getInstance().displayImage(adPicPath, picturePreview, R.drawable.default_circle_logo,false,null);
			}
			linkInput.setText(linkUrl);
		}
		else
		{
			setTitleTextWithLimit(getString(R.string.open_link_title),9);
			
			effectiveTimeLayout.setVisibility(View.GONE);
			timeText.setVisibility(View.VISIBLE);
			selectTimeLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Sends the local imagePath string as the image field together with circle, link and
	 * ad_time_type; the AdLinkCallback instance handles the reply.
	 */
	private void applyCoverLink(String linkUrl){
		String url = App.baseUrl + "/Api/Circles/Apply_Circle_Ad";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); // post的内容
		nameValuePairs.add(new BasicNameValuePair("circle_id", circleId));
		nameValuePairs.add(new BasicNameValuePair("link", linkUrl));
		nameValuePairs.add(new BasicNameValuePair("ad_time_type", adTimeType));
		nameValuePairs.add(new BasicNameValuePair("image", imagePath));

		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AdLinkCallback(this), null);
		requester.send(url);
	}
	
	/**
	 * Unlike opening, editing works without a new image: the server is told through is_mod_pic
	 * whether an image follows.
	 */
	private void modifyCoverLink(String linkUrl){
		String url = App.baseUrl + "/Api/Circles/Mod_Circle_Ad";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); // post的内容
		nameValuePairs.add(new BasicNameValuePair("circle_id", circleId));
		nameValuePairs.add(new BasicNameValuePair("link", linkUrl));
		nameValuePairs.add(new BasicNameValuePair("is_mod_pic", picChanged));
		if(picChanged.equals("1"))//如果修改了图片
		{
			nameValuePairs.add(new BasicNameValuePair("image", imagePath));
		}

		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AdvertisingLinkCallback(this), null);
		requester.send(url);
	}
	

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * Request 3 handles a gallery pick and request 10001 handles the preview's reply; any other
	 * code passes straight to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case 3:
				if (resultCode == RESULT_OK && data != null) {
					String galleryPath = FileUtils.getPathFromUri(this, data.getData());
					// A timestamped name keeps each pick from overwriting an earlier cached copy.
					String pickedPath = PhotoUtils.photoCacheDir + System.currentTimeMillis() + ".jpg";
					File cacheDir = new File(PhotoUtils.photoCacheDir);
					if (!cacheDir.exists()) {
						cacheDir.mkdirs();
					}
					PhotoUtils.compressRotatedImage(galleryPath,pickedPath,90,true);
					
					BitmapFactory.Options options = new BitmapFactory.Options();
		            // 由于设置了这个值,这方法不会返回一个Bitmap对象,但是可以返回宽度和高度
		            options.inJustDecodeBounds = true;
		            // Only the bounds of the original gallery file are read, not of the compressed
		            // copy, and no bitmap is allocated.
		            BitmapFactory.decodeFile(galleryPath, options);
		            // Integer division truncates the ratio: 1600x200 gives 8 and 1700x200 also
		            // gives 8, so both are accepted, while 1500x200 gives 7 and is rejected with a
		            // toast.
		            int aspectRatio = options.outWidth / options.outHeight;
		            if (aspectRatio != 8)//长宽比不是8x1
		            {
		            	ToastUtil.showToastRes(this, R.string.image_not_rule, Toast.LENGTH_SHORT);
		            }
		            else
		            {
		            	picturePreview.setVisibility(View.VISIBLE);
						uploadButton.setVisibility(View.GONE);
						imagePath = pickedPath;
						ImageLoaderHelper.getInstance().displayImage(imagePath, picturePreview, UiTools.randomDefaultBackground(), false,null);
						picChanged = "1";
						cacheDir.deleteOnExit();
						adPicPath = imagePath;
						DebugLog.logError("RETURN_CODE_CAMERA_PHOTO", galleryPath);
		            }
				}
				break;			
			case 10001:
				if(data!=null)
				{	
					// The preview signals a delete request by returning R.id.yes as its result
					// code.
					if (resultCode == R.id.yes) {
						String deleteImagePath = data.getExtras().getString("delete_image_path");
						picturePreview.setVisibility(View.GONE);
						uploadButton.setVisibility(View.VISIBLE);
						picturePreview.setImageBitmap(null);
						imagePath=null;
						// Memory cache key format is path, underscore, then min x max screen size,
						// e.g. "/a.jpg_720x1280"; both caches are cleared so a stale bitmap is not
						// reused.
						String imageSizeName = deleteImagePath + "_" + ((App) getApplication()).getMinScreenSize() + "x" + ((App) getApplication()).getMaxScreenSize();
						DiskCacheUtils.removeFromCache(deleteImagePath, ImageLoader.getInstance().getDiskCache());
						ImageLoader.getInstance().getMemoryCache().remove(imageSizeName);
					}
					break;
				}
				// A 10001 result without data returns here and skips the superclass call.
				return;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {	
			case R.id.upload_picture_image://点击图片预览
				ArrayList<String> imagePaths = new ArrayList<String>();
				// The preview may open with an empty list when no image has been chosen or
				// supplied.
				if(adPicPath != null)
				{
					imagePaths.add(adPicPath);
				}
				Intent intent = new Intent(this,LookLargeImageActivity.class);
				intent.putExtra("begin_show_id",0);
				intent.putExtra("imagepath", imagePaths);
				intent.putExtra("model", 1);
				startActivityForResult(intent, 10001);
				
				break;
			case R.id.upload_picture_iv://上传图片
				// The gallery result comes back through onActivityResult.
				PhotoUtils.pickPhoto(this, 1, 0);
				break;
			case R.id.determine_open://确定并开通
				String openlink = linkInput.getText().toString();
				if(UiTools.containsHttpLink(openlink))
				{
					// Opening needs a non-empty link, an accepted image, a circle id and the
					// agreement; any one missing gives the same "complete the data" toast.
					if(!openlink.equals("") && imagePath != null && circleId != null && agreeChecked){
						applyCoverLink(openlink);
					}
					else
					{
						ToastUtil.showToast(this, getString(R.string.accomplish_data), Toast.LENGTH_SHORT);
					}
				}
				else
				{
					ToastUtil.showToast(this, getString(R.string.input_exactness_web), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.save_revise_link://保存并修改
				String modifyLink = linkInput.getText().toString();
				if(UiTools.containsHttpLink(modifyLink))
				{
					// Editing needs only the circle id and agreement besides the link check,
					// because the current image may be kept.
					if(circleId != null && agreeChecked){
						modifyCoverLink(modifyLink);
					}
					else
					{
						ToastUtil.showToast(this, getString(R.string.accomplish_data), Toast.LENGTH_SHORT);
					}
				}
				else
				{
					ToastUtil.showToast(this, getString(R.string.input_exactness_web), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.chk_agree:
				// The flag and the checkbox drawable are switched together so the icon always
				// reflects agreeChecked.
				if (agreeChecked) {
					agreeChecked = false;
					agreeCheck.setImageResource(R.drawable.checkbox_unchecked);
				} else {
					agreeChecked = true;
					agreeCheck.setImageResource(R.drawable.checkbox_checked);
				}
				break;
			case R.id.agreement:
				String agreementUrl = App.baseUrl + "/Api/Agreement/UserAgreement";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(agreementUrl)));
				break;
			// The title's back icon was registered with this listener by setTitleLeftIcon.
			case R.id.titleleft:
			{
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.open_cover_link);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the whole photo cache directory, including every compressed copy made on this
		// screen.
		FileUtils.deleteFile(PhotoUtils.photoCacheDir);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
