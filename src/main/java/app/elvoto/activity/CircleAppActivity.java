/*
 * Shows a circle's app menu and opens the notice list, the circle's QR code page or the
 * advertising link page from it. initViews reads the circle's id, name, permission, card and
 * signature image from the intent, then requests CircleApp data for that id through
 * CircleAppInfoCallback. The key, ad and member-count fields are package-visible and are only read
 * here, when building the intents in onClick. When request 110 returns result code 110, this
 * screen also finishes.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//圈应用
public class CircleAppActivity extends BaseActivity implements View.OnClickListener {
	private String circleId;
	private String circleName;
	private int circlePermission;
	private String circleCardName;
	private String circleCardAvatar;
	private String signatureImageUrl;
	private Handler handler = new CircleAppHandler(this);
	/**
	 * 圈的key
	 */
	String circleKey;
	String spareText;
	/**
	 * 广告标识
	 */
	String adFlag;
	/**
	 * 广告链接
	 */
	String adLink;
	/**
	 * 广告图片url
	 */
	String adPicUrl;
	/**
	 * 广告开始时间
	 */
	String adBeginTime;
	/**
	 * 广告结束时间
	 */
	String adEndTime;
	/**
	 * 圈的成员数
	 */
	String memberCount;
	
	/*初始化界面*/
	private void initViews() {
		setTitleTextWithLimit(getString(R.string.circle_app), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		
		circleId = getIntent().getExtras().getString("circle_id");
		circleName = getIntent().getExtras().getString("circle_name");
		circlePermission = getIntent().getExtras().getInt("circle_permission");
		circleCardName = getIntent().getExtras().getString("circle_card_name");
		circleCardAvatar = getIntent().getExtras().getString("circle_card_avatar");
		signatureImageUrl = getIntent().getExtras().getString("signnature_image_url");
		
		TextView noticeText = (TextView) findViewById(R.id.circle_notice);
		noticeText.setOnClickListener(this);
		
		this.loadCircleApp(circleId);
	}
	

	/**
	 * Passes the circle id to the callback as well as sending it as a request parameter; no
	 * Handler is given.
	 */
	private void loadCircleApp(String circleId) {
		this.showLoading(true, R.string.connecting);//界面显示连接
		StringBuffer urlAddress=new StringBuffer(App.baseUrl).append("/Api/Circles/CircleApp");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		
		HttpRequester requester = new HttpRequester(
				CircleAppActivity.this, params, true, true, new CircleAppInfoCallback(this, circleId), null);
		
		requester.send(urlAddress.toString());
	}

	/*清理资源*/
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case 110:
			// Finishes only when both the request code and the result code are 110; other results,
			// including those for request 10000, go straight to super.
			if(resultCode == 110) {
				finish();
			}
			
			break;
		default:
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		// Finishes without calling super and sets no result.
		this.finish();
	}


	/*为监听函数 点击事件*/
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		Intent intent = null;
		switch(vId) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.open_advertising_link:
			 intent = new Intent(this, AdvertisingLinkActivity.class);
			intent.putExtra("circleid", circleId);
			intent.putExtra("ad_flag", adFlag);
			intent.putExtra("begintime", adBeginTime);
			intent.putExtra("endtime", adEndTime);
			intent.putExtra("member_count", memberCount);
			intent.putExtra("ad_pic", adPicUrl);
			intent.putExtra("link", adLink);
			// Started for result with code 10000, which onActivityResult does not handle
			// specially.
			startActivityForResult(intent, 10000);
			break;
		case R.id.circle_notice:
			 intent = new Intent(this, CirNoticesActivity.class);
			intent.putExtra("circle_id", circleId);
			intent.putExtra("circle_name", circleName);
			// Only id, name and permission are passed to the notice list.
			intent.putExtra("circle_permission", circlePermission);
			startActivity(intent);
			
			break;
		case R.id.circle_rq_code:
			intent = new Intent(this, RQCodeCircleActivity.class);
			intent.putExtra("circleid", circleId);
			// Circle "1" uses the current user's background image with model 2. Any other circle
			// sends its key, name and signature image with model 1. circleId must be non-null
			// here.
			if(circleId.equals("1")) {
				intent.putExtra("signnature_image", UserInfo.getInstance().persion_bg_url);
				intent.putExtra("model", 2);
			}else {
				intent.putExtra("circle_key", circleKey);
				intent.putExtra("circlename", circleName);
				intent.putExtra("signnature_image", signatureImageUrl);
				intent.putExtra("model", 1);
			}
			startActivity(intent);
			
			break;
		}
		
	}

	/*创建界面*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_app);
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
