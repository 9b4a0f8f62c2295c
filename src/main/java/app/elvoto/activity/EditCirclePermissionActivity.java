/*
 * Shows and updates four circle permissions. On create it requests the current values from
 * GetCircleLimits, and initItems turns four numeric strings into PermissionItem rows. Confirm
 * posts the rows' values to UpdateCircleLimits. Back and the title-left icon return
 * RESULT_CANCELED, carrying send_news and can_see once the rows exist.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.PermissionItem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditCirclePermissionActivity extends BaseActivity implements View.OnClickListener{

	private String circleId;
	private LinearLayout permissionContainer;
	private PermissionItem sendNewsItem,canSeeItem,relateFromItem,allowInItem;
	
	private void initViews() {

		Bundle data = getIntent().getExtras();
		// The key here is "circleId" in camel case, while the other edit screens read "circleid".
		circleId = data.getString("circleId");
		
		setTitleTextWithLimit(getString(R.string.set_permission), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		
		permissionContainer=(LinearLayout)findViewById(R.id.permission_ll);
		
		loadPermissions(circleId);
	}
	
	private void loadPermissions(String circleId) {
		StringBuffer sb = new StringBuffer(App.baseUrl);
		sb.append("/Api/Circles/GetCircleLimits");
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		new HttpRequester(this, params, true, true,
				new CirclePermissionLoadCallback(this), null).send(sb
				.toString());
	}
	
	private void submitPermissions(){
		// The items stay null until initItems runs, so a confirm tap before the values load does
		// nothing.
		if (sendNewsItem == null || canSeeItem == null || relateFromItem == null || allowInItem == null) {
			return;
		}
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Circles/UpdateCircleLimits";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("send_news", sendNewsItem.getValue()));
		params.add(new BasicNameValuePair("can_see", canSeeItem.getValue()));
		params.add(new BasicNameValuePair("relate_from", relateFromItem
				.getValue()));
		params.add(new BasicNameValuePair("allow_in", allowInItem.getValue()));

		new HttpRequester(this, params, true, true,
				new CirclePermissionUpdateCallback(this), null).send(url);
	}
	
	/**
	 * Adds the extras only once the items exist. Each value goes through Integer.parseInt, so a
	 * non-numeric value would throw.
	 */
	void finishWithResult(int resultcode){
		Intent intent=new Intent();
		if (sendNewsItem != null && canSeeItem != null) {
			intent.putExtra("send_news",
					Integer.parseInt(sendNewsItem.getValue()));
			intent.putExtra("can_see",
					Integer.parseInt(canSeeItem.getValue()));
		}
		setResult(resultcode, intent);
		finish();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * Parses each string with Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException. Views are removed first, so a repeat call replaces the rows rather
	 * than adding to them. Rows appear in the order send_news, can_see, relate_from, allow_in.
	 */
	protected void initItems(String sendNews,
			String canSee, String relateFrom,String allowIn){
		
		sendNewsItem=new PermissionItem(EditCirclePermissionActivity.this, 
				getResources().getString(R.string.cirpermission_send_news), 
				Integer.parseInt(sendNews));
		canSeeItem=new PermissionItem(EditCirclePermissionActivity.this, 
				getResources().getString(R.string.cirpermission_can_see), 
				Integer.parseInt(canSee));
		relateFromItem=new PermissionItem(EditCirclePermissionActivity.this, 
				getResources().getString(R.string.cirpermission_relate_from), 
				Integer.parseInt(relateFrom));
		allowInItem=new PermissionItem(EditCirclePermissionActivity.this, 
				getResources().getString(R.string.cirpermission_allow_in), 
				Integer.parseInt(allowIn));
		
		permissionContainer.removeAllViews();
		permissionContainer.addView(sendNewsItem.getView());
		permissionContainer.addView(canSeeItem.getView());
		permissionContainer.addView(relateFromItem.getView());
		permissionContainer.addView(allowInItem.getView());
	}

	@Override
	public void onBackPressed() {
		// Sets the cancelled result and finishes before the default back handling runs.
		finishWithResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finishWithResult(RESULT_CANCELED);
			break;
		case R.id.titleright:
			submitPermissions();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_cirpermission);
		initViews();
		hideActionButton();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
