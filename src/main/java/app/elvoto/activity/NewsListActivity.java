/*
 * Shows a paged news feed headed by a cover-image item, either for the current user or, when model
 * is 2, for the friend whose user_id arrives in the intent. The integer model from the intent also
 * decides which cover is shown, whether the title shows a right icon, and how a newly cropped
 * cover is saved and uploaded. Changing the cover goes through several results: camera (2) or
 * gallery (3) starts a crop recorded in cropUri, and crop (4) decodes it. saveCoverImage then
 * writes the bitmap and uploadCover posts it with a model-specific picType. saveCoverUrl maps
 * model to a UserInfo field and a preference key. Network responses for loading and uploading are
 * all delivered through networkHandler, and pagination holds the paging state that finishLoad
 * reads.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.UserNewsListAdapter;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.UserNewsListItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsListActivity extends BaseActivity implements View.OnClickListener, XListViewListener {
	/**
	 * Number of news items requested per page; initPagination copies it into pagination.
	 */
	private final int pageSize = 10;

	/**
	 * Besides 1 and 2, the values 5 to 9 select the industry, job, school, company and personal
	 * covers in the switches below.
	 */
	int model = -1;// 2 好友，1 个人
	String userId;
	XListView listView;
	PopupWindow popupWindow;
	/**
	 * The item removed from the list when the detail screen (request 222) reports a deletion.
	 */
	UserNewsListItem selectedItem;
	UrlReqPaginationParam pagination;
	ArrayList<UserNewsListItem> newsItems;
	UserNewsListAdapter adapter;
	private android.os.Handler handler;
	private HeadChangedReceiver headReceiver;
	/**
	 * Set when a crop is started for request 2 or 3. Request 4 reads it back to decode the cropped
	 * image.
	 */
	Uri cropUri;



	View.OnClickListener imageClickListener = new NewsListImageClickListener(this);
	View.OnLongClickListener imageLongClickListener = new NewsListLongClickListener(this);
	View.OnClickListener headClickListener = new NewsListWriteClickListener(this);
	View.OnClickListener moreClickListener = new NewsListItemClickListener2(this);
	View.OnClickListener replyClickListener = new NewsListHeaderClickListener(this);

	/**
	 * The bitmap is written at quality 90 into photoDir under name. Upload then uses the separate
	 * path argument.
	 */
	private void saveCoverImage(Bitmap bitmap, String name, String path) {
		BitmapUtils.saveBitmap(PhotoUtils.photoDir, name, bitmap, 90, true);
		uploadCover(path);
	}

	/**
	 * The server receives model as the type parameter, so the same endpoint serves personal and
	 * cover-specific feeds.
	 */
	void loadMyNews(String page, String pageSize) {
		final String url = App.baseUrl + "/Api/News/GetMyNewsList";

		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("type", String.valueOf(model)));
		parames.add(new BasicNameValuePair("page", page));
		parames.add(new BasicNameValuePair("pagesize", pageSize));

		HttpRequester requester = new HttpRequester(this, parames, true, true, new UserNewsListCallback(
				this), networkHandler);
		requester.send(url);
	}

	/**
	 * Declared after the methods that use it but initialised with the other fields, so it is set
	 * before onCreate triggers any request.
	 */
	private Handler networkHandler = new NewsListHandler(this);

	/**
	 * Friend feed, queried by user_id instead of type. Results go through the same networkHandler.
	 */
	void loadFriendNews(String userId, String page, String pageSize) {
		final String url = App.baseUrl + "/Api/News/GetFirendNewsList";

		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("user_id", userId));
		parames.add(new BasicNameValuePair("page", page));
		parames.add(new BasicNameValuePair("pagesize", pageSize));

		HttpRequester requester = new HttpRequester(this, parames, true, true, new NewsListResponseHandler(
				this), networkHandler);
		requester.send(url);
	}

	private void uploadCover(String path) {
		showLoading(true, R.string.upload_person_imagebg);
		StringBuilder sb = new StringBuilder(App.baseUrl).append("/Api/Circles/UploadUserFrontCover");

		// Maps model to the server's picture type. For example, model 7 sends 5 and model 2 sends
		// 4. Models 1 and 9, and any model not listed, send 1.
		int picType = 1;
		switch (model) {
		case 1:
			picType = 1;
			break;

		case 5:
			picType = 2;
			break;

		case 6:
			picType = 3;
			break;

		case 7:
			picType = 5;
			break;

		case 8:
			picType = 6;
			break;

		case 9:
			picType = 1;
			break;

		case 2:
			picType = 4;
			break;
		}

		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("image", path));
		parames.add(new BasicNameValuePair("type", String.valueOf(picType)));

		HttpRequester requester = new HttpRequester(this, parames, true, true, new SignatureImageCallback(this),
				networkHandler);
		requester.send(sb.toString());
	}

	/**
	 * Stores the uploaded cover URL both in the UserInfo singleton and under a preference key. For
	 * example, model 6 sets job_cover and "persion_job_cover_url". Model 2 and unlisted models
	 * leave key null, so nothing is saved.
	 */
	void saveCoverUrl(String url) {
		String key = null;
		switch (model) {
		case 1:
			UserInfo.getInstance().persion_bg_url = url;
			key = "persion_bg_url";
			break;

		case 5:
			UserInfo.getInstance().industry_cover = url;
			key = "persion_industry_cover_url";
			break;

		case 6:
			UserInfo.getInstance().job_cover = url;
			key = "persion_job_cover_url";
			break;

		case 7:
			UserInfo.getInstance().school_cover = url;
			key = "persion_school_cover_url";
			break;

		case 8:
			UserInfo.getInstance().company_cover = url;
			key = "persion_company_cover_url";
			break;

		case 9:
			UserInfo.getInstance().persion_bg_url = url;
			key = "persion_bg_url";
			break;

		case 2:
			break;
		}

		if (key != null) {
			((App)getApplication()).putDefaultString(key, url);
		}
	}


	private void initView() {

		initPagination();

		// Requires intent extras with "name" and "model". getExtras() is dereferenced directly.
		String name = getIntent().getExtras().getString("name");
		model = getIntent().getExtras().getInt("model");
		setTitleTextWithLimit(name, 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		// The right title icon appears only for models outside 1 and 5 to 9, for example model 2.
		if (model != 1 && model != 5 && model != 6 && model != 7 && model != 8&&model!=9) {
			setTitleRightIcon(R.drawable.topersioninfo_s, true, this);
		}

		popupWindow = UiTools.createPhotoPopupWithLargeImage(this, R.string.update_allnews_signnature_bg, 1, 0, this);

		handler = new Handler();


		newsItems = new ArrayList<UserNewsListItem>();

		String cover_url = null;
		switch (model) {
		case 1:
			cover_url = UserInfo.getInstance().persion_bg_url;
			break;

		case 5:
			cover_url = UserInfo.getInstance().industry_cover;
			break;

		case 6:
			cover_url = UserInfo.getInstance().job_cover;
			break;

		case 7:
			cover_url = UserInfo.getInstance().school_cover;
			break;

		case 8:
			cover_url = UserInfo.getInstance().company_cover;
			break;

		case 9:
			cover_url = UserInfo.getInstance().persion_bg_url;
			break;
		}

		// The first list item always carries the cover, avatar and nickname. For model 2 and
		// unlisted models, cover_url stays null.
		newsItems.add(new UserNewsListItem(0, cover_url, UserInfo.getInstance().avatar,
				UserInfo.getInstance().nick_name));

		// Only the personal feed (model 1) gets an extra "today" item of type 2 right after the
		// header.
		if (model == 1) {
			newsItems.add(new UserNewsListItem(getString(R.string.today), 2));
		}

		if (model == 2) {
			userId = getIntent().getExtras().getString("user_id");
		} else {
			userId = UserInfo.getInstance().user_id;
		}
		listView = (XListView) findViewById(R.id.newslist);

		adapter = new UserNewsListAdapter(this, userId, listView, newsItems, imageClickListener,
				imageLongClickListener, headClickListener, moreClickListener, replyClickListener);
		adapter.setModel(model);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// The footer stays hidden until a load shows whether more pages exist.
		listView.getXListViewFooter().setVisibility(View.GONE);

		// The first request uses page 1 with pageSize 10 from the freshly built pagination.
		if (model == 2) {
			loadFriendNews(userId, String.valueOf(pagination.getCurrentpage()), String.valueOf(pagination
					.getPagesize()));
		} else {
			loadMyNews(String.valueOf(pagination.getCurrentpage()), String.valueOf(pagination.getPagesize()));
		}

		// Registered only once. onDestroy unregisters this same receiver.
		if (headReceiver == null) {
			headReceiver = new HeadChangedReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("has_changed_head");
			registerReceiver(headReceiver, intentFilter);
		}
	}

	private void initPagination() {
		// Page 1, size 10. The boolean arguments seed the hasmore state that finishLoad checks.
		pagination = new UrlReqPaginationParam(1, pageSize, true, false, 0);
	}


	/**
	 * Removes the network-warning view from the layout only if it is present, so repeated calls
	 * are harmless.
	 */
	final void removeNetworkNotice() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.allnewsll);
		View networkNotice = linearLayout.findViewById(R.id.networknotice);
		if (networkNotice != null) {
			linearLayout.removeView(networkNotice);
		}
	}

	/**
	 * Stops both list animations. The footer hint then says either that more can be loaded or that
	 * loading is finished, depending on pagination.isHasmore().
	 */
	final void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		if (pagination.isHasmore()) {
			listView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
		} else {
			listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new NewsListRefreshRunnable(this), 200);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new NewsListLoadMoreRunnable(this), 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A null result leaves the list alone. delcode 1 removes the selected item, and
		// jumpToCircle 1 closes this screen. Both can apply to the same result.
		case 222:
			if (data == null) break;
			if (data.getExtras().getInt("delcode") == 1) {
				newsItems.remove(selectedItem);
				adapter.setItems(newsItems);
			}

			if (data.getExtras().getInt("jumpToCircle") == 1) {
				finish();
			}
			break;

		case 2:
			if (resultCode == RESULT_OK) {
				// The crop target is the smaller screen dimension by half of it, with a 2:1
				// aspect. For example, 720 gives 720 x 360.
				cropUri = PhotoUtils.cropTmpPhoto(this, ((App)getApplication()).getMinScreenSize(), ((App)getApplication()).getMinScreenSize() / 2, 2, 1);
			}
			break;

		case 3:
			if (resultCode == RESULT_OK && data != null) {
				cropUri = PhotoUtils.cropPhoto(this, data.getData(), ((App)getApplication()).getMinScreenSize(), ((App)getApplication())
						.getMinScreenSize() / 2, 2, 1);
			}
			break;

		// Crop result. A null intent returns at once, which skips the super call at the end. Each
		// cover model picks its own file name and path, and an unlisted model saves nothing.
		case 4:
			if (data != null) {
				if (resultCode == RESULT_OK && cropUri != null) {
					Bitmap bitmap = BitmapUtils.decodeUri(this, cropUri);
					switch (model) {
					case 1:
						saveCoverImage(bitmap, "persion_bg_url.jpg", PhotoUtils.personBgPath);

						break;
					case 9:
						saveCoverImage(bitmap, "persion_bg_url.jpg", PhotoUtils.personBgPath);

						break;

					case 2:
						saveCoverImage(bitmap, "live_cover.jpg", PhotoUtils.liveCoverPath);
						break;

					case 5:
						saveCoverImage(bitmap, "industry_cover.jpg", PhotoUtils.industryCoverPath);
						break;

					case 6:
						saveCoverImage(bitmap, "job_cover.jpg", PhotoUtils.jobCoverPath);
						break;

					case 7:
						saveCoverImage(bitmap, "school_cover.jpg", PhotoUtils.schoolCoverPath);
						break;

					case 8:
						saveCoverImage(bitmap, "company_cover.jpg", PhotoUtils.companyCoverPath);
						break;

					}
				}
			} else {
				return;
			}
			break;

		case 100:
			Bundle bundle = data.getExtras();
			// A new post (sendnews_tag 1) resets paging to page 1 and reloads the feed that
			// matches model.
			if (bundle.getInt("sendnews_tag") == 1) {
				initPagination();
				if (model == 2) {
					loadFriendNews(userId, String.valueOf(pagination.getCurrentpage()), String.valueOf(pagination
							.getPagesize()));
				} else {
					loadMyNews(String.valueOf(pagination.getCurrentpage()), String.valueOf(pagination.getPagesize()));
				}
			}
			break;

		}
		// Reached for every request code except request 4 with no data, which returns early.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the photo popup if it is open, and only otherwise leaves the screen.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;

		case R.id.titleright:

			if (model == 1) {
				openActivity(DynmReplyActivity.class);
			} else if (model == 2) {
				Intent intent = new Intent(this, FriendInfoActivity.class);
				intent.putExtra("user_id", userId);
				startActivity(intent);
			}
			break;
		case R.id.networknotice:
			// Opens the system settings screen from the network warning.
			Intent intent = new Intent("android.settings.SETTINGS");
			startActivity(intent);
			break;

		case R.id.main_menu_right_fl:
			openActivity(NewCircleActivity.class);
			break;
		case R.id.main_menu_left_fl:
			openActivity(CircleNoteiceActivity.class);
			break;

		case R.id.look_largeimage:
			String url = (String) v.getTag();
			// The URL comes from the view's tag. A null or empty URL opens no viewer, but the
			// popup is still dismissed.
			if (url != null && !url.equals("")) {
				ArrayList<String> pathList = new ArrayList<String>();
				pathList.add(url);
				Intent viewerIntent = new Intent(NewsListActivity.this, LookLargeImageActivity.class);
				viewerIntent.putExtra("begin_show_id", 0);
				viewerIntent.putExtra("imagepath", pathList);
				viewerIntent.putExtra("model", 2);
				startActivity(viewerIntent);
			}
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		initView();
		// Called after initView, once the layout and list are set up.
		hideActionButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in initView.
		unregisterReceiver(headReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
