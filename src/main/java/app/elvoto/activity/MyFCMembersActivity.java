/*
 * Shows the current user's friend list in a pull-to-refresh list with a letter side bar and a
 * search box, and offers per-friend actions through two popups. refreshList reads friends from
 * CircleDao and keeps those whose mid equals the logged-in user id. It sets each one's pinyin
 * group and passes the result through arrangeFriends into a new FriendListAdapter. When the DAO
 * returns no friends, it also asks the server through requestFriendList. Delete, shield and
 * mark-important requests go through HttpRequester with callback objects bound to this activity.
 * The friend picked for an action rides as the tag of the menu popup's news_menu_cancel view, and
 * the confirm popup holds the action type as the tag of its cancel view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.FriendListAdapter;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ContactManager;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.SideBar;
import lww.wecircle.utils.SmartBarChecker;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFCMembersActivity extends BaseActivity implements View.OnClickListener, XListViewListener{
    
	private Handler handler;
	private String account;
	ImageView deleteInput;
	private EditText searchInput;
	Button addFriendPhotoButton;
	TextView addFriendText;
	private SideBar sideBar;
	private TextView pinyinDialog;
	XListView recommendListView;
	/**
	 * Full friend list as returned by CircleDao; searchFriends does nothing while it is null.
	 */
	List<FrienddataItem> friendList;
	List<FrienddataItem> pendingList;
	XListView friendListView;
	FrameLayout titleLayout;
	private MembersReceiver actionReceiver;
	FriendListAdapter friendAdapter;
	private YesOrNoDialog exitDialog;
	PopupWindow menuPopup;
	private PopupWindow deletePopup;
	
	private static Boolean initialFlag = false;
	/**
	 * Registered together with addFriendAction in the receiver's filter in initViews.
	 */
	public static String clearDelFriendAction = "clear.del.friend";
	public static String addFriendAction= "action.add.friend";
	
	private View.OnClickListener adapterClickListener = new FriendChatClickListener2(this);	
	AdapterView.OnItemLongClickListener itemLongClickListener = new FriendLongClickListener(this);	
	AdapterView.OnItemClickListener itemClickListener = new FriendItemClickListener3(this);
	private TextWatcher searchWatcher = new SearchTextWatcher4(this);	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wecirclefriends);	
		
		initViews();
		hideActionButton();
	}
	
	/**
	 * Builds the display order: two fixed header rows, then the important friends sorted, then the
	 * rest sorted. Type 1 items are removed and not re-added. An item that is both important and
	 * type 1 lands in both lists: it is re-added with the important group, but its pinyin is left
	 * as "↑". Example: [A important, B type 1, C] becomes [add_friend_title row, newfriend row, A,
	 * C].
	 */
	List<FrienddataItem> arrangeFriends(List<FrienddataItem> fList) {

		List<FrienddataItem> importList = new ArrayList<FrienddataItem>();

		List<FrienddataItem> pList = new ArrayList<FrienddataItem>();
		for (FrienddataItem item : fList) {
			
			if(item.is_important==1){
				
				importList.add(item);
				
				item.pinyin="☆";
				
			}

			if (item.type == 1) {
				pList.add(item);
				
				item.pinyin = "↑";
			}
		}

		fList.removeAll(importList);
	    fList.removeAll(pList);
	    

		fList = sortByPinyin(fList);
		
		importList=sortByPinyin(importList);
		
		// Important friends go in front of the ordinary ones, before the two header rows are
		// pushed in above them.
		fList.addAll(0, importList);
		

		// 添加添加好友
		fList.add(0,
				new FrienddataItem(new mObject(0), getResources().getString(
						R.string.newfriend), "↑", 1));

		// Inserted at index 0 after the newfriend row, so this row ends up first and newfriend
		// second.
		fList.add(0, new FrienddataItem(new mObject(0), getResources()
				.getString(R.string.add_friend_title), "↑", 1));

		return fList;
	}

	/**
	 * Works as a toggle: a second call while the confirm popup is showing dismisses it. The type
	 * tag ("1" shield, "2" delete) is read back by the oper_name branch of onClick.
	 */
	private void showOperPopup(String type, String tip) {
		dismissPopup(menuPopup);
		TextView view = (TextView) deletePopup.getContentView().findViewById(
				R.id.oper_name);
		view.setText(tip);
		deletePopup.getContentView().findViewById(R.id.cancel).setTag(type);

		if (deletePopup.isShowing()) {
			deletePopup.dismiss();
		} else {
			deletePopup.showAtLocation((View) findViewById(R.id.userinfo_centerll),
					Gravity.CENTER, 0, 0);
		}
	}

	private void setImportantFriend(final FrienddataItem item) {

		showLoading(true, R.string.connecting);
		String url = new StringBuffer(App.baseUrl).append(
				"/Api/Contacts/SetImportantFriend").toString();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("friend_id", item.user_id));

		// Sends the opposite state: a friend with is_important 1 gets 2, and any other value gets
		// 1.
		int val = item.is_important == 1 ? 2 : 1;

		pairs.add(new BasicNameValuePair("is_important", String.valueOf(val)));
		new HttpRequester(this, pairs, true, true, new ImportantToggleCallback(this, item), handler).send(url);
	}

	/**
	 * Sorts the given list in place and returns that same list. It uses FrienddataItem's natural
	 * ordering, then moves items whose pinyin begins with an ASCII letter ahead of all others,
	 * keeping sorted order within each group. Each pinyin must be non-empty, because substring(0,
	 * 1) throws on an empty string.
	 */
	private List<FrienddataItem> sortByPinyin(List<FrienddataItem> fList) {

		if (fList != null && fList.size() > 1) {
			Object[] array = fList.toArray();

			Arrays.sort(array);

			fList.clear();

			fList.addAll((List) Arrays.asList(array));

		}

		List<FrienddataItem> englishList = new ArrayList<FrienddataItem>();
		List<FrienddataItem> numList = new ArrayList<FrienddataItem>();

		for (FrienddataItem item2 : fList) {

			// "☆", "↑" and "#" are not letters, so those items fall into the trailing group.
			if (item2.pinyin.substring(0, 1).matches("[A-Za-z]")) {

				englishList.add(item2);
			} else {
				numList.add(item2);
			}

		}
		
		fList.clear();
		fList.addAll(englishList);
		fList.addAll(numList);

		englishList.clear();
		numList.clear();

		return fList;
	}
	
	void searchFriends(String filterStr){
		if(friendList!=null){
			// Removes every space, not just the ends. For example, " li  ming " becomes "liming".
			filterStr = filterStr.trim().replaceAll(" ", "");
			// The filter runs later on the UI thread, through the list view's message queue.
			friendListView.post(new FilterMembersTask2(this, filterStr));
		}
	}
	
	private void shieldUserNews(final FrienddataItem item) {
		
		String url = new StringBuffer(App.baseUrl).append("/Api/News/ShieldUserNews").toString();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("circle_id", "1"));
		pairs.add(new BasicNameValuePair("user_id", item.user_id));
		// Flag 2 undoes an existing shield (is_shield 1); flag 1 sets one. The circle_id is fixed
		// at "1".
		pairs.add(new BasicNameValuePair("flag", item.is_shield == 1 ? "2" : "1"));
		new HttpRequester(this, pairs,true,true, new ShieldToggleCallback(this, item), null).send(url);
	}
		  
	private void deleteFriend(FrienddataItem mItemData) {

		showLoading(true, R.string.connecting);
		String url = new StringBuilder(App.baseUrl)
				.append("/Api/Contacts/DeleteFriend").toString();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("delete_user_id", mItemData.user_id));
		final FrienddataItem item = mItemData;
		new HttpRequester(this, pairs, true, true, new DeleteFriendCallback(this, item), handler).send(url);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pop_parent:
			if (exitDialog.isShowing()) {
				UiTools.hideSoftInput(this, (EditText) exitDialog.getContentView()
						.findViewById(R.id.text_et));
				exitDialog.dismiss();
			}
			break;
		case R.id.forgetpwd:
			showNoticeDialog(String.format(
					getString(R.string.forgotpwd_notice), account), handler);
			break;
		case R.id.titleleft:
			finish();
			break;
		// 删除好友
		case R.id.news_del:
			showOperPopup("2", getString(R.string.confirm_delete_user));
			break;
		// 屏蔽用户信息
		case R.id.shield_user_news:
			FrienddataItem item = (FrienddataItem) menuPopup.getContentView()
					.findViewById(R.id.news_menu_cancel).getTag();
			// An already shielded friend is unshielded at once. Shielding first asks for
			// confirmation with type "1".
			if (item.is_shield == 1) {
				dismissPopup(menuPopup);
				shieldUserNews(item);
			} else {
				showOperPopup("1", getString(R.string.confirm_shelid_user));
			}
			break;
		// Confirm button of the delete popup. The friend still comes from the menu popup's tag,
		// which stays set after showOperPopup dismisses that popup.
		case R.id.oper_name:
			FrienddataItem item1 = (FrienddataItem) menuPopup.getContentView()
					.findViewById(R.id.news_menu_cancel).getTag();
			// The type tag sits on the sibling cancel view, so it is looked up through this
			// button's parent.
			String type = (String) ((View) v.getParent()).findViewById(
					R.id.cancel).getTag();
			if (type.equals("2")) {

				deleteFriend(item1);
			}

			if (type.equals("1")) {
				shieldUserNews(item1);
			}

			dismissPopup(deletePopup);
			break;
		// 设为重要联系人
		case R.id.set_importent_friend:
			FrienddataItem mFrienddataItem = (FrienddataItem)menuPopup.getContentView().findViewById(R.id.news_menu_cancel).getTag();
			setImportantFriend(mFrienddataItem);
			dismissPopup(menuPopup);
			break;

		case R.id.b_add_friend_photo:
			startActivity(new Intent(this, OpenContactsActivity.class));
			break;
		case R.id.delete_input:
			searchInput.setText("");
			deleteInput.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void initViews() {
		setTitleTextWithLimit(getString(R.string.myfcmembers),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		searchInput =  (EditText)findViewById(R.id.input_search_edittext);
		sideBar=(SideBar)findViewById(R.id.sidrbar);
		pinyinDialog=(TextView)findViewById(R.id.elvoto_friends_pinying_dialog);
		sideBar.setTextView(pinyinDialog);
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setHint(getString(R.string.mobile_or_name));
		deleteInput=(ImageView)findViewById(R.id.delete_input);
		deleteInput.setOnClickListener(this);
		pendingList = new ArrayList<FrienddataItem>();
		
		exitDialog = new YesOrNoDialog(this, getString(R.string.exit_notice),
				null, new LogoutDialogListener(this));
		exitDialog.setYesText(R.string.exit);

		titleLayout = (FrameLayout) findViewById(R.id.fl_friends_title);
		addFriendPhotoButton = (Button) findViewById(R.id.b_add_friend_photo);
		addFriendText = (TextView) findViewById(R.id.tv_add_friend);
		recommendListView = (XListView) findViewById(R.id.recommend_friendlist);
		addFriendPhotoButton.setOnClickListener(this);
		menuPopup = UiTools.createNewsOperatePopup(this, this);
		deletePopup = UiTools.createConfirmMenuPopup(this,
				R.string.delete_comfirm, this);
		handler =new Handler();
		friendListView=(XListView)findViewById(R.id.friendlist);
		// Needs the launching intent to carry extras with "buttomtitleHeight"; without extras,
		// getExtras() returns null and this line throws.
		int buttomTitleHeight=getIntent().getExtras().getInt("buttomtitleHeight");
		// List height is the screen height minus the bottom bar, title, status bar and search bar.
		// Example: 1920 - 150 - 120 - 72 - 100 = 1478 px.
		FrameLayout.LayoutParams layParams=new FrameLayout.LayoutParams(UiTools.getScreenWidth(this), UiTools.getScreenHeight(this)-buttomTitleHeight- UiTools.measureViewHeight(findViewById(R.id.title))-UiTools.getStatusBarHeight(this)-UiTools.measureViewHeight(findViewById(R.id.search_bar)));
		if(SmartBarChecker.hasSmartBar()){
			layParams.height=layParams.height-96;
		}
		friendListView.setLayoutParams(layParams);
		Animation anim = AnimationUtils.loadAnimation(
				MyFCMembersActivity.this, R.anim.dialog_animation_3);
		LayoutAnimationController controller = new LayoutAnimationController(
				anim);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		// The delay is a fraction of the animation length, so each row starts one full animation
		// length after the row before it.
		controller.setDelay(1f);
		friendListView.setLayoutAnimation(controller);
		
		sideBar.setOnTouchingLetterChangedListener(new LetterSelectListener2(this));
		
		// Must run after friendListView, recommendListView and addFriendPhotoButton are looked up,
		// since refreshList uses all three.
		refreshList();
		
		actionReceiver=new MembersReceiver(this);

		IntentFilter filter = new IntentFilter("cn.wec.add");
		
		filter.addAction("clear.remai");
		
		filter.addAction(clearDelFriendAction);
		
		filter.addAction(addFriendAction);
		
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(actionReceiver, filter);
		
		
		// The previously stored value is read before being overwritten, so the debug log can show
		// old and new side by side.
		String storedInfo=((App) getApplication()).getInputCachePrefs().getString("ADDRESS_LIST", "");
		
		
        String contactInfo="";
				
		List<ContactData> contactList=ContactManager.getInstance().contacts;
		
		if(contactList!=null&&contactList.size()>0){
			 StringBuilder infoBuilder = new StringBuilder();		
			
			for(int i=0;i<contactList.size();i++){
				// Each contact's five fields are joined with no separator, and contacts are joined
				// with commas. Nothing is stored when the contact list is null or empty.
				infoBuilder.append(contactList.get(i).phone).append(contactList.get(i).matchName)
				.append(contactList.get(i).matchPhone).append(contactList.get(i).name).append(contactList.get(i).statu);
		        if(i!=contactList.size()-1){
		        	infoBuilder.append(",");
		        }
			}
		    contactInfo=infoBuilder.toString();
		    ((App) getApplication()).putInputCacheString("ADDRESS_LIST", contactInfo);
		    DebugLog.logDebug("通讯录===", infoBuilder+"===存储的==="+storedInfo);
		}
				
	}
	
	/**
	 * Rebuilds the adapter and resets every list listener on each call. getFriends() must not
	 * return null, because size() is called before the null check below.
	 */
	final void refreshList() {

		// 更新friendlist
		friendList = CircleDao.getInstance().getFriends();
		
		if(friendList.size()==0){
			requestFriendList();
		}else{
			recommendListView.setVisibility(View.GONE);
			addFriendPhotoButton.setVisibility(View.GONE);
			// The title string is formatted with the friend count.
			setTitleTextWithLimit(String.format(getString(R.string.myfcmembers),
					friendList.size()),9);
		}
		

		List<FrienddataItem> mList = new ArrayList<FrienddataItem>();

		if (friendList != null && friendList.size() > 0)
			for (FrienddataItem item : friendList) {
				if (item.mid.equals(UserInfo.getInstance().user_id)) {

					// Pinyin starting with a letter, "↑" or "☆" keeps its letter unless the item
					// is important or type 1. Any other first character becomes "#". Empty pinyin
					// becomes "#" as well.
					if (item.pinyin.length() > 0) {
						if (item.pinyin.substring(0, 1).matches("[a-zA-Z↑☆]")) {
							if (item.is_important == 1) {
								item.pinyin = "☆";
							} else if (item.type == 1) {
								item.pinyin = "↑";
							}
						} else {
							item.pinyin = "#";
						}
					} else {
						item.pinyin = "#";
					}
					mList.add(item);
				}
			}

		// arrangeFriends receives only the filtered mList, not friendList.
		friendAdapter=new FriendListAdapter(this, friendListView, arrangeFriends(mList), adapterClickListener);
		
		friendListView.setAdapter(friendAdapter);
		
		friendListView.setCacheColorHint(0);
		
		friendListView.setPullLoadEnable(false);
		
		friendListView.setXListViewListener(this);
		
		friendListView.setOnItemClickListener(itemClickListener);
		
		friendListView.setOnItemLongClickListener(itemLongClickListener);

	}
	
	final void requestFriendList(){

		String url = new StringBuilder(App.baseUrl)
				.append("/Api/Contacts/FriendList").toString();
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		// Sends no parameters; MembersLoadCallback handles the reply.
		new HttpRequester(this, pairs,true,true, new MembersLoadCallback(this),null).send(url);

	}

	final void stopListLoading() {

		friendListView.stopRefresh();
		friendListView.stopLoadMore();

	}
	
	@Override
	public void onRefresh() {
		// Runs RefreshMembersTask 200 ms later on the handler created in initViews.
		handler.postDelayed(new RefreshMembersTask(this), 200);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode,  
            Intent intent) { 
		
		// Closes this screen only when both the request and result codes are 110; super is called
		// either way.
		if(requestCode==110&&resultCode==110){
			finish();
		}
		
        super.onActivityResult(requestCode, resultCode, intent);  
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}
	
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	
}
