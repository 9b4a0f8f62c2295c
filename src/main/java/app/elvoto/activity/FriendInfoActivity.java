/*
 * Shows another user's profile, looked up by the "user_id" intent extra. initViews wires the views
 * and the circle list, then loadFriendInfo sends a request whose callback and the shared handler
 * receive the reply. bindProfile draws the profile from the fields (relation, nickName, gender,
 * school and others), so those fields must be filled before it runs. The relation field drives
 * most choices: 1 shows a chat button and a "more" menu, 2 makes the button open an add-friend
 * dialog, and other values ask to confirm a delete. Friend add and delete calls post to the server
 * through HttpRequester, with a loading indicator shown first.
 */
package app.elvoto.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleListAdapter4;
import lww.wecircle.adapter.NewsImageAdapter;
import lww.wecircle.adapter.ShopGridAdapter;
import lww.wecircle.datamodel.DymnImgData;
import lww.wecircle.datamodel.ShopData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.MyGridView;
import lww.wecircle.view.PlayVoiceView;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 用户详情页面 
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * List of circles the user takes part in. It is backed by partakeCircles through
	 * partakeCircleAdapter.
	 */
	private  MAXListview circleList;
	ArrayList<circledataItem> partakeCircles;
	CircleListAdapter4 partakeCircleAdapter;
	PlayVoiceView voicePlayer;
	String company=null;
	String position=null;
	String hometown=null;
	String avatarUrl;
	int gender;
	int userType; 
	String mobile;
	String userId;
	String school;
	String nickName;
	String signature;
	/**
	 * Relationship code from the profile: 1 means chat is allowed, 2 means the add dialog is
	 * offered, and any other value means a delete confirmation.
	 */
	int  relation;
	MyGridView  newsGrid;
	MyGridView  shopGrid;
	TextView addFriendButton;
	LinearLayout chatLayout;
	ScrollView scrollView;
	/**
	 * Shared yes/no dialog for both adding and deleting a friend. Its extra data (1 for add, 2 for
	 * delete) tells its callback which action was meant.
	 */
	YesOrNoDialog  confirmDialog;
	// titleRightDialog
	private Dialog moreDialog;

	//新鲜事项点击事件处理。
	AdapterView.OnItemClickListener newsItemClickListener= new FriendInfoNewsListClickListener(this);

	AdapterView.OnItemClickListener shopItemClickListener= new FriendInfoNewsGridClickListener(this);
	Handler handler= new FriendInfoHandler(this);

	/**
	 * Posts the user id to the delete endpoint. The two views are passed to the callback so it can
	 * update them once the reply comes in.
	 */
	void deleteFriend(TextView addfriendButton,TextView stateText) {
		showLoading(true, R.string.connecting);
		String url=App.baseUrl+"/Api/Contacts/DeleteFriend";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("delete_user_id", userId));
		HttpRequester request = new HttpRequester(this, nvps, true, true,new FriendDeleteCallback(this,addfriendButton,stateText), handler);
		request.send(url);
	}


	/**
	 * Sends the typed verification message along with the target user id. The reply goes to
	 * FriendInfoApplyCallback.
	 */
	void addFriend(String verify_message,TextView stateText) {
		showLoading(true, R.string.connecting);
		String url=App.baseUrl+"/Api/Contacts/AddFriend";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("add_user_id", userId));
		nvps.add(new BasicNameValuePair("verift_message", verify_message));
		HttpRequester request = new HttpRequester(this, nvps, true, true, new FriendInfoApplyCallback(this), handler);
		request.send(url);
	}

	//加载用户简要信息。
	void bindProfile(ArrayList<DymnImgData> newsImages,ArrayList<ShopData> shopData,String interestLabels) {

		ImageView  head= (ImageView)findViewById(R.id.friend_head);
		TextView name= (TextView)findViewById(R.id.name);

		TextView tvInterest1 = (TextView)findViewById(R.id.tv_interest1);
		TextView tvInterest2 = (TextView)findViewById(R.id.tv_interest2);
		TextView tvInterest3 = (TextView)findViewById(R.id.tv_interest3);

		TextView signnature= (TextView)findViewById(R.id.signnature);
		TextView school_tv= (TextView)findViewById(R.id.sch_tv);
		TextView companyTv= (TextView)findViewById(R.id.company);
		TextView positionTv= (TextView)findViewById(R.id.position);

		// All three labels start hidden, so a profile with no interests shows none of them.
		tvInterest1.setVisibility(View.GONE);
		tvInterest2.setVisibility(View.GONE);
		tvInterest3.setVisibility(View.GONE);
		if(interestLabels!=null&&!"".equals(interestLabels)){
			// Only 1 to 3 parts are shown. For example, "music/golf" shows two labels, and four or
			// more parts show none. Trailing empty parts are dropped by split, so "music/" counts
			// as one.
			String interaArr[] = interestLabels.split("/");

			if(interaArr.length==1){
				tvInterest1.setVisibility(View.VISIBLE);
				tvInterest1.setText(interaArr[0]);
			}
			if(interaArr.length==2){
				tvInterest1.setVisibility(View.VISIBLE);
				tvInterest2.setVisibility(View.VISIBLE);
				tvInterest1.setText(interaArr[0]);
				tvInterest2.setText(interaArr[1]);

			}
			if(interaArr.length==3){
				tvInterest1.setVisibility(View.VISIBLE);
				tvInterest2.setVisibility(View.VISIBLE);
				tvInterest3.setVisibility(View.VISIBLE);
				tvInterest1.setText(interaArr[0]);
				tvInterest2.setText(interaArr[1]);
				tvInterest3.setText(interaArr[2]);
			}
		}

		// The "partakes in circles" heading is shown only when the circle list has entries.
		if(partakeCircles.size() <=0) {
			((TextView)findViewById(R.id.partake_circle_tv)).setVisibility(View.GONE);
		}else {
			((TextView)findViewById(R.id.partake_circle_tv)).setVisibility(View.VISIBLE);
		}

		//公司
		if(company!=null&&!company.equals("")){
			((RelativeLayout)findViewById(R.id.rl_company)).setVisibility(View.VISIBLE);
			companyTv.setText(company);
		}else{
			((RelativeLayout)findViewById(R.id.rl_company)).setVisibility(View.GONE);
		}
		//职位
		if(position!=null&&!position.trim().equals("")){
			((RelativeLayout)findViewById(R.id.rl_position)).setVisibility(View.VISIBLE);
			positionTv.setText(position);
		}else{
			((RelativeLayout)findViewById(R.id.rl_position)).setVisibility(View.GONE);
		}
		name.setText(nickName);


		// Any gender value other than 1, including 0, gets the female icon.
		if(gender==1){
			name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_man_s, 0, 0, 0);
		}else{
			name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_women_s, 0, 0, 0);
		}

		if(relation==1){
			addFriendButton.setText(getString(R.string.chat));
			addFriendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_im,0,0 ,0);
			setTitleRightIcon(R.drawable.threepoint, true,this);
			// The more-menu dialog is created only for friends. In every other case moreDialog
			// stays null, which is why the title-right click checks it for null.
			moreDialog = UiTools.createFriendInfoDialog(this, this);
		}else{
			addFriendButton.setText(getString(R.string.add_friend));
			addFriendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_cir_logo_pre, 0, 0, 0);
		}
		signnature.setText(signature);
		String schname="";
		// A literal "null" string from the server is treated as no school and shown as empty text.
		if(school!=null&&!school.equals("null")){
			schname=school;
		}
		school_tv.setText(schname);
		head.setTag(avatarUrl);
		ImageLoaderHelper.getInstance().displayImage(avatarUrl, head, R.drawable.user60_60, true, null);
		head.setOnClickListener(this);
		if(relation==1){
			addFriendButton.setText(getString(R.string.chat));
			addFriendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_im,0,0 ,0);
			setTitleRightIcon(R.drawable.threepoint, true,this);

		}else{
			addFriendButton.setText(getString(R.string.add_friend));
			addFriendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_cir_logo_pre, 0, 0, 0);
		}
		signnature.setText(signature);
		String school="";
		if(this.school!=null&&!this.school.equals("null")){
			school=this.school;
		}
		school_tv.setText(school);
		head.setTag(avatarUrl);
		ImageLoaderHelper.getInstance().displayImage(avatarUrl, head, R.drawable.user60_60, true, null);
		head.setOnClickListener(this);

		//新鲜事
		if(newsImages!=null){
			newsGrid.setAdapter(new NewsImageAdapter(this, newsGrid, newsImages));
		}
		//按屏幕宽度计算店铺格子列宽，最多四列
		if(shopData!=null && shopData.size() > 0) {
			((RelativeLayout)findViewById(R.id.friend_shop)).setVisibility(View.VISIBLE);
			int  LeftTagWidth=UiTools.measureViewWidth(findViewById(R.id.shop_tag));
			// The column width is a quarter of the space left after the tag label and a margin.
			// For example, (720 - 120 - 24) / 4 = 144. Six shops then give 4 columns 576 wide, and
			// two shops give 2 columns 288 wide.
			int col_width= (( (App)getApplication()).getMinScreenSize()-LeftTagWidth-getResources().getDimensionPixelSize(R.dimen.dem12))/4;
			shopGrid.setColumnWidth(col_width);
			// The height is one column width, so a single row of square cells is visible.
			shopGrid.getLayoutParams().height = col_width;
			if(shopData.size()>4){
				shopGrid.getLayoutParams().width = col_width*4;
				shopGrid.setNumColumns(4);
			}else{
				shopGrid.getLayoutParams().width = col_width*shopData.size();
				shopGrid.setNumColumns(shopData.size());
			}
			shopGrid.setAdapter(new ShopGridAdapter(this, shopGrid, shopData));
		}else {
			((RelativeLayout)findViewById(R.id.friend_shop)).setVisibility(View.GONE);
		}
	}


	private void initViews() {
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, otherwise getExtras returns null and this line
		// throws.
		userId = extras.getString("user_id");
		setTitleTextWithLimit(getString(R.string.friendinfo),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		confirmDialog= new YesOrNoDialog(this,null,null,new FriendInfoCallback(this));
		newsGrid = (MyGridView)findViewById(R.id.grid_news_image);
		shopGrid = (MyGridView)findViewById(R.id.grid_shop_image);
		// Runs FriendInfoColumnWidthRunnable on the handler after a 100 ms delay, once the layout
		// has had a chance to be measured.
		handler.postDelayed(new FriendInfoColumnWidthRunnable(this), 100);
		addFriendButton =(TextView)findViewById(R.id.add_friend_bt);

		voicePlayer = (PlayVoiceView) findViewById(R.id.playvoice);
		chatLayout = (LinearLayout) findViewById(R.id.ll_go_to_chat);
		scrollView = (ScrollView) findViewById(R.id.fiasv);

		partakeCircles = new ArrayList<circledataItem>();
		circleList = (MAXListview)findViewById(R.id.my_partake_circlelist);
		partakeCircleAdapter = new CircleListAdapter4(this, circleList, partakeCircles,null,null);
		circleList.setAdapter(partakeCircleAdapter);
		// A transparent cache colour hint keeps the list background from turning solid while it
		// scrolls.
		circleList.setCacheColorHint(0);
		circleList.setOnItemClickListener(circleItemClickListener);
		loadFriendInfo();
	}

	AdapterView.OnItemClickListener circleItemClickListener = new FriendInfoCircleItemClickListener(this);


	private void showConfirmDialog() {
		// Relation 2 sets up an input dialog for the add request. Every other value sets up a
		// delete confirmation that has no input.
		if(relation==2){
			confirmDialog.setTitle(R.string.input_confirm_info);
			confirmDialog.setHintText(R.string.input_confirm_info);
			confirmDialog.setExtraData(Integer.valueOf(1));
		}else {
			confirmDialog.setTitle(R.string.confirm_del_friend);
			confirmDialog.setYesText(getString(R.string.confirm));
			confirmDialog.setHintText(null);
			confirmDialog.setExtraData(Integer.valueOf(2));
		}
		confirmDialog.show();
	}

	private void handleChatOrAdd() {
		if(relation==1){
			Intent intent= new Intent(FriendInfoActivity.this,ChatActivity.class);
			intent.putExtra("nick_name",nickName);
			intent.putExtra("userid",userId);
			intent.putExtra("avatar",avatarUrl);
			intent.putExtra("mobile", mobile);
			// Chat is always opened in the fixed friends circle "1", with the local user's own
			// name and avatar passed alongside the peer's.
			intent.putExtra("circle_id", "1");
			intent.putExtra("circle_name",getResources().getString(R.string.my_friends_cir));
			intent.putExtra("mnick_name",UserInfo.getInstance().nick_name);
			intent.putExtra("mavatar",UserInfo.getInstance().avatar);
			// Any open chat screens are finished first, so the new chat replaces them instead of
			// stacking on top.
			if(isActivityOpen(ChatActivity.class)) {
				finishActivitiesOf(ChatActivity.class);
			}
			FriendInfoActivity.this.startActivity(intent);
		}else{
			showConfirmDialog();
		}
	}



	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	protected void loadFriendInfo() {
		showLoading(true, R.string.connecting);
		String url=App.baseUrl+"/Api/Contacts/GetFriendSimpleInfo";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user_id",userId));
		HttpRequester request = new HttpRequester(this, nvps, true, true, new FriendInfoLoadCallback(this), handler);
		request.send(url);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// When a child started with request code 110 returns result 110, this screen passes the
		// same result to its own caller and closes.
		case 110:
			if(resultCode==110){
               setResult(110, new Intent());
               finish();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_go_to_chat:
			handleChatOrAdd();
			break;
		case R.id.titleleft:
			finish();
			break;
		case R.id.del:
			confirmDialog.setTitle(R.string.confirm_del_friend);
			confirmDialog.setYesText(getString(R.string.confirm));
			confirmDialog.setHintText(null);
			confirmDialog.setExtraData(Integer.valueOf(2));
			// This case is reached from the more menu, so that menu is closed before the delete
			// confirmation is toggled.
			if (moreDialog.isShowing())
				moreDialog.dismiss();

			if (confirmDialog.isShowing())
				confirmDialog.dismiss();
			else
				confirmDialog.show();

			break;
		case R.id.pop_parent:
			if(confirmDialog.isShowing()){
				confirmDialog.dismiss();
			}
			break;
		case R.id.titleright:
			if(moreDialog!=null) {
				if(moreDialog.isShowing()){
					moreDialog.dismiss();
				}else{
					moreDialog.show();
				}
			}
			break;
		case R.id.friend_news:
			// News is not opened when relation is 2.
			if(relation!=2){
				Intent intent = new Intent(FriendInfoActivity.this,NewsListActivity.class);
				intent.putExtra("name",nickName);
				intent.putExtra("user_id",userId);
				intent.putExtra("model",2);
				startActivity(intent);
			}

			break;
		case R.id.friend_head:
			// The tag is the avatar URL set in bindProfile, so this needs the profile to be bound
			// first. Removing "mid_" turns it into the path of the full-size image, which is
			// opened at index 0.
			String imageid=(String)v.getTag();
			ArrayList<String> id_s= new ArrayList<String>();
			imageid = imageid.replaceAll("mid_", "");
			id_s.add(imageid);
			Intent  intent = new Intent(FriendInfoActivity.this,LookLargeImageActivity.class);
			intent.putExtra("begin_show_id",0);
			intent.putExtra("imagepath",id_s);
			intent.putExtra("model",2);
			startActivity(intent);
			break;
		case R.id.playvoice:
			String url = (String)v.getTag();
			// An empty or missing voice URL shows a "no voice" toast instead of starting playback.
			if(url != null && url.length() >0) {
				voicePlayer.play(userId, url);
			}else {
				ToastUtil.showToastRes((Context) this, R.string.novoice, Toast.LENGTH_LONG);
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendinfo);
		initViews();
		hideActionButton();

	}
	@Override
	protected void onDestroy() {
		// Playback is stopped before the base teardown runs.
		voicePlayer.stopPlaying();
		super.onDestroy();
	}
}
