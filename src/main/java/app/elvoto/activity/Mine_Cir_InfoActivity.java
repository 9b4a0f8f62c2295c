/*
 * Shows and edits one user's card inside a circle: avatar, nickname, birthday, sex, join time and
 * privacy toggle, above a paged list of that user's news in a pull-to-refresh scroll view. The ids
 * come either from the intent data URI or from the extras. loadPage posts page requests whose
 * replies reach bindCircleInfo through PageLoadResponseHandler and the static bridges. Edits go
 * through sub-activities and a date dialog, return through onActivityResult, and are posted to
 * ChangeCircleCard. Leaving the screen sets a result carrying the new avatar path and the
 * nickname.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserNewsListItem;
import lww.wecircle.dateselector.animation.widget.DateSelectorDialog;
import lww.wecircle.dateselector.animation.widget.OnDateSelectListener;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.SlideButton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Mine_Cir_InfoActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener2<ScrollView>, OnDateSelectListener
{

	/**
	 * Running total of news items received since resetPaging. It is passed to addNewsItem as nLen.
	 */
	private int newsCount;
	/**
	 * Position of the next row. Each page resets it from the row count of newsListLayout.
	 */
	private int itemIndex;
	String circleId;
	private String circleName;
	/**
	 * Each batch is compared against this to decide whether more pages exist.
	 */
	private final int pageSize=10;
	String userId;
	/**更新头像时，网络请求很卡的情况，优化成网络请求返回前，返回本地的头像路径*/
	private String newAvatarPath=null;
	ScrollView scrollView;

	PullToRefreshScrollView pullRefreshScrollView;
	LinearLayout newsListLayout;
	/**
	 * Replaced by resetPaging. The same instance is passed to loadPage and to its response
	 * handler.
	 */
	UrlReqPaginationParam pagination;

	private PopupWindow popupWindow1;
	/**
	 * Crop output written by request codes 2 and 3 and decoded by request code 4. The local uri in
	 * initViews is a different variable.
	 */
	Uri uri;

	String extraId;
	private SlideButton switchButton;
	private DateSelectorDialog dateselectordlg;
	
	/**
	 * Sends circle_id, user_id, page and pagesize, all taken from the pagination object. The reply
	 * goes to PageLoadResponseHandler together with that same object.
	 */
	private void loadPage(String circle_id, String user_id, UrlReqPaginationParam pagination)
	{
		StringBuffer sb = new StringBuffer(App.baseUrl).append("/Api/CirclesInfo/GetCircleMemagerInfo");
		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("circle_id", circle_id));
		nvps.add(new BasicNameValuePair("user_id", user_id));
		nvps.add(new BasicNameValuePair("page", String.valueOf(pagination.getCurrentpage())));
		nvps.add(new BasicNameValuePair("pagesize", String.valueOf(pagination.getPagesize())));
		HttpRequester httpRequester = new HttpRequester(this, nvps, true, true, new PageLoadResponseHandler(this, pagination), handler);
		String url=sb.toString();
		httpRequester.send(url);
	}
	
	/**
	 * Must run before initViews, because loadPage dereferences pagination; onCreate keeps that
	 * order.
	 */
	final void resetPaging()
	{
		itemIndex=0;
		newsCount = 0;
		pagination = new UrlReqPaginationParam(1,pageSize,true,false,0);
	}
	
	/**
	 * Does nothing when no view with id networknotice is inside mcll.
	 */
	final void removeNetworkNotice()
	{
		LinearLayout layout = (LinearLayout)findViewById(R.id.mcll);
		View noticeView = layout.findViewById(R.id.networknotice);
		if(noticeView!=null)
		{
			layout.removeView(noticeView);
		}
	}
	
	/**
	 * circle_user_info and news_info are read as strings and parsed again as JSON. Only birth and
	 * sex are optional, defaulting to empty. Any other missing key throws, the catch only logs,
	 * and the fields after it stay unbound.
	 */
	private void bindCircleInfo(String args, UrlReqPaginationParam pagination)
	{
		try
		{
			JSONObject info = new JSONObject(args);

			String circleUserInfo = info.getString("circle_user_info");
			JSONObject circleData = new JSONObject(circleUserInfo);
			String add_time = circleData.getString("add_time");
			String birth = circleData.has("birth") ? circleData.getString("birth") : "";
			String avatar = circleData.getString("avatar");
			String isFriend = circleData.getString("is_friend");
			String sex = circleData.has("sex") ? circleData.getString("sex") : "";
			String status = circleData.getString("circleprivacy");
			String nick_name = circleData.getString("nick_name");

			ImageLoaderHelper.getInstance().displayImage(avatar, (ImageView) findViewById(R.id.m_head), R.drawable.user60_60, true, null);
			((ImageView)findViewById(R.id.m_head)).setTag(avatar);
			((TextView)findViewById(R.id.mc_name_tv)).setText(nick_name);
			((TextView)findViewById(R.id.mc_birthday_tv)).setText(birth);
			((TextView)findViewById(R.id.mc_csex_tv)).setText("1".equals(sex) ? getString(R.string.man) : "2".equals(sex) ? getString(R.string.femail) : "");
			((TextView)findViewById(R.id.mc_time_tv)).setText(TimeFormatter.formatRelativeTime(this, add_time != null ? add_time : "", 1));
			// The toggle is on only when circleprivacy is "1".
			switchButton.setToggleState("1".equals(status) ? true : false);
			findViewById(R.id.m_head).setOnClickListener(this);

			String news_info = info.getString("news_info");
			JSONArray ja_news_info = new JSONArray(news_info);
			newsCount += ja_news_info.length();
			// Taking the row count means a later page continues numbering after the rows already
			// shown.
			this.itemIndex = newsListLayout.getChildCount();
			// A short batch ends paging. With pageSize 10, a batch of 7 (or 0) sets hasmore false
			// and shows a toast; a batch of 10 keeps it true.
			if(ja_news_info.length()<pagination.getPagesize())
			{
				pagination.setHasmore(false);
				ToastUtil.showToastRes(this, R.string.loaded_finish, 2000);
			}
			// Example: a first page of 10 items gives rows 0..9 with nLen 10. A second page of 3
			// starts at child count 10, giving rows 10..12 with nLen 13. Since hasmore is then
			// false, row 12 equals nLen-1 and gets the closing tag.
			for(int i=0;i<ja_news_info.length();++i)
			{
				JSONObject newsJsonObject = ja_news_info.getJSONObject(i);
				addNewsItem(newsJsonObject, itemIndex, newsCount, pagination);
                itemIndex++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Bridges for the callback classes of this screen, which cannot reach the private methods. */
	static void callSetCirclePrivacy(Mine_Cir_InfoActivity activity, String circle_id, String user_id)
	{
		activity.setCirclePrivacy(circle_id, user_id);
	}

	static void callLoadPage(Mine_Cir_InfoActivity activity, String circle_id, String user_id, UrlReqPaginationParam pagination)
	{
		activity.loadPage(circle_id, user_id, pagination);
	}

	static void callBindCircleInfo(Mine_Cir_InfoActivity activity, String args, UrlReqPaginationParam pagination)
	{
		activity.bindCircleInfo(args, pagination);
	}

	/**
	 * Builds one row and appends it. The JSON keys read here are required, so any exception drops
	 * the whole row and only logs.
	 */
	private void addNewsItem(final JSONObject jo, int itemIndex, int nLen, UrlReqPaginationParam pagination)
	{
		try
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			View newsItemContainer = inflater.inflate(R.layout.user_news_item, null);
			ImageView faceSizePic = (ImageView) newsItemContainer.findViewById(R.id.news_image);
			LinearLayout detail_ll = (LinearLayout) newsItemContainer.findViewById(R.id.detail_ll);
			ImageView time_iv = (ImageView) newsItemContainer.findViewById(R.id.time_iv);
			TextView timeEt = (TextView) newsItemContainer.findViewById(R.id.time);
			TextView contentEt = (TextView) newsItemContainer.findViewById(R.id.news_content);
			TextView num = (TextView) newsItemContainer.findViewById(R.id.news_images_num);
			
			TextView fromCircleEt = (TextView) newsItemContainer.findViewById(R.id.from_circle);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) faceSizePic.getLayoutParams();
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) detail_ll.getLayoutParams();
			// The thumbnail is square and the detail block is the same height: one fifth of
			// getMinScreenSize(), so 1080 gives 216.
			int height = ((App) getApplication()).getMinScreenSize() / 5;
			lp.width = lp.height = height;
			lp1.height = height;
			String add_time = jo.getString("add_time");
			String circleId = jo.getString("circle_id");
			String content = jo.getString("content");
			String isNewPic = jo.getString("new_pic");
			String newsId = jo.getString("nid");
			String firstPic = null;
			String picCount = "0";

			// Only when new_pic is "1" are pic_count and the nested first_pic url read. Otherwise
			// the count stays "0" and firstPic stays null.
			if (isNewPic.equals("1"))
			{
				picCount = jo.getString("pic_count");
				String F_pic = jo.getString("first_pic");
				JSONObject joF_pic = new JSONObject(F_pic);
				firstPic = joF_pic.getString("url");
			}
			// A non-numeric pic_count makes parseInt throw, and the row is skipped.
			UserNewsListItem newsItem = new UserNewsListItem(newsId, content, circleId, circleName, add_time, firstPic, isNewPic, Integer.parseInt(picCount));

			timeEt.setText(TimeFormatter.formatRelativeTime(this, newsItem.add_time != null ? newsItem.add_time : "", 1));
			contentEt.setText(FaceParser.getInstance().parse(this, newsItem.content, 2));
			detail_ll.setTag(newsItem);

			detail_ll.setOnClickListener(newsClickListener);
			if (newsItem.pic_count > 0)
			{
				faceSizePic.setVisibility(View.VISIBLE);
				String images_num = String.format(this.getResources().getString(R.string.news_images_num), String.valueOf(newsItem.pic_count));
				num.setText(images_num);

			}
			else
			{
				num.setVisibility(View.GONE);
				faceSizePic.setVisibility(View.GONE);
			}

			if (newsItem.new_pic == 1)
			{
				faceSizePic.setTag(newsItem.first_pic);
				ImageLoaderHelper.getInstance().displayImage(newsItem.first_pic, faceSizePic, R.drawable.no_image_bg, true, null);
				DebugLog.logVerbose("UserNewsListAdapter", "ni.first_pic=" + newsItem.first_pic);
			}

			// Picks the timeline tag. tag3 is for a lone first item, tag1 for the first item, tag4
			// for the last item once no pages remain, and tag2 for everything else.
			if (itemIndex == 0 && nLen == 1)
			{
				time_iv.setBackgroundResource(R.drawable.usernews_item_time_tag3);
			}
			else if (itemIndex == 0)
			{
				time_iv.setBackgroundResource(R.drawable.usernews_item_time_tag1);
			}
			else if (itemIndex == nLen - 1 && !pagination.isHasmore())
			{
				time_iv.setBackgroundResource(R.drawable.usernews_item_time_tag4);
			}
			else
			{
				time_iv.setBackgroundResource(R.drawable.usernews_item_time_tag2);
			}
			fromCircleEt.setText(String.format(getString(R.string.come_from_circle), newsItem.circle_name != null ? newsItem.circle_name : ""));
			// The circle-name text is filled in but the view is hidden.
			fromCircleEt.setVisibility(View.GONE);
			newsListLayout.addView(newsItemContainer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears the loading flag and stops the pull indicator.
	 */
	final void finishRefresh()
	{
		pagination.setIsloading(false);
        pullRefreshScrollView.onRefreshComplete();
	}

	@Override
	protected void releaseResources() {
		
	}
	
	/**
	 * A data URI is parsed as the text after its first colon, split on '|' into circleId, userId,
	 * extraId and circleName. Example: "x:12|34|5|Name". No colon, or fewer than four parts,
	 * throws; the screen then finishes and returns before any view is wired.
	 */
	public void initViews()
	{
		setTitleTextRes(R.string.circlenamecard);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		popupWindow1 = UiTools.createPhotoPopupWithLargeImage(this, R.string.edit_head, 1, 0, this);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if(uri!=null)
		{
			try
			{
				String scheme = uri.toString();
				String data = scheme.split(":")[1];
				String[] sections = data.split("\\|");
				circleId = sections[0];
				userId = sections[1];
				extraId=sections[2];
				circleName = sections[3];
			}
			catch(Exception e)
			{
				finish();
				return;
			}
		}
		else
		{
			// Without a data URI, the extras must be present and hold circle_id, user_id and
			// circle_name.
			Bundle bundle = getIntent().getExtras();
			circleId=bundle.getString("circle_id");
			userId=bundle.getString("user_id");
			circleName=bundle.getString("circle_name");
		}

		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullRefreshScrollView.setOnRefreshListener(this);
		newsListLayout =(LinearLayout)findViewById(R.id.newslist);
		scrollView = pullRefreshScrollView.getRefreshableView();  
		scrollView.setVerticalScrollBarEnabled(true);  

		// Sets labels for both ends, since a pull from the top and a pull from the bottom start
		// different tasks.
		pullRefreshScrollView.setPullLabel(getResources().getString(R.string.xlistview_header_hint_normal), Mode.PULL_FROM_START);
		pullRefreshScrollView.setRefreshingLabel(getResources().getString(R.string.xlistview_header_hint_loading), Mode.PULL_FROM_START);
		pullRefreshScrollView.setReleaseLabel(getResources().getString(R.string.xlistview_header_hint_ready), Mode.PULL_FROM_START);
		pullRefreshScrollView.setPullLabel(getResources().getString(R.string.xlistview_footer_hint_normal), Mode.PULL_FROM_END);
		pullRefreshScrollView.setRefreshingLabel(getResources().getString(R.string.xlistview_header_hint_loading), Mode.PULL_FROM_END);
		pullRefreshScrollView.setReleaseLabel(getResources().getString(R.string.xlistview_footer_hint_ready), Mode.PULL_FROM_END);

		((RelativeLayout) findViewById(R.id.change_head_rl)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.change_cname_rl)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.change_csex_rl)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.change_birthday_rl)).setOnClickListener(this);
		switchButton = (SlideButton) findViewById(R.id.m_turn_see);
		switchButton.setOnToggleStateChangedListener(new SlideStateListener(this));
		loadPage(circleId,userId,pagination);
	}
	
	/**
	 * Built at construction and shared by every row. Each row's detail_ll carries its
	 * UserNewsListItem as the tag.
	 */
	View.OnClickListener newsClickListener = new NewsItemClickListener3(this);
	 
	

	@Override
	public void onDateSelected(String args)
	{
		((TextView)findViewById(R.id.mc_birthday_tv)).setText(args);
		// saveCardInfo reads the values back from the text views, so the date must be written into
		// the view first.
		saveCardInfo(0);
	}

	/**
	 * Codes 2 and 3 start a crop into uri, and 4 reads that crop. Codes 220 and 221 handle the
	 * name and sex pages, and 222 handles a news page. super is called for every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 2:
			{
				if (resultCode == RESULT_OK)
				{
                    // Crop size is four fifths of the minimum screen size at a 1:1 aspect, so 1080
                    // gives 864 by 864.
                    uri = PhotoUtils.cropTmpPhoto(this, (((App) getApplication()).getMinScreenSize() * 4 / 5), (((App) getApplication()).getMinScreenSize() * 4 / 5), 1, 1);
				}
				break;
			}
			case 3:
			{
				if (resultCode == RESULT_OK && data != null)
				{
					uri = PhotoUtils.cropPhoto(this, data.getData(), (((App) getApplication()).getMinScreenSize() * 4 / 5), (((App) getApplication()).getMinScreenSize() * 4 / 5), 1, 1);
				}
				break;
			}
			case 4:
			{
				if(data==null)return;
				if (resultCode == RESULT_OK)
				{
					if (uri != null)
					{
						Bitmap roundBp = BitmapUtils.decodeUri(this, uri);
						if(roundBp!=null)
						{
							// Named after the current time in milliseconds, so each saved avatar
							// gets its own file.
							String icon = System.currentTimeMillis() + ".jpg";
							((ImageView)findViewById(R.id.m_head)).setImageBitmap(BitmapUtils.roundCorners(roundBp, 0.0f));
							BitmapUtils.saveBitmap(PhotoUtils.photoDir, icon, roundBp, 90, true);
							newAvatarPath = PhotoUtils.photoDir+icon;
							updateCircleCard(newAvatarPath,0);
						}
						else
						{
							((ImageView)findViewById(R.id.m_head)).setImageResource(R.drawable.info_head);
						}
					}
				}
				break;
			}
			case 220:
			{
				if(resultCode==RESULT_OK)
				{
					// Only non-empty text is shown and sent. The avatar is not sent on this path,
					// because type 1 skips the image field.
					String args=data.getExtras().getString("content");
					if(args!=null&&args.length()>0)
					{
						((TextView)findViewById(R.id.mc_name_tv)).setText(args);
						updateCircleCard(null, 1);
					}
				}
				
				break;
			}
			case 222:
			{
				if (data == null) break;
				int result=data.getExtras().getInt("delcode");
				String newid=data.getExtras().getString("news_id");
				int jumpToCircle=data.getExtras().getInt("jumpToCircle");
				if(jumpToCircle==1)
				{
					finish();
				}
				break;
			}
			default:
				break;
				
			case 221:
			{
				if(resultCode==RESULT_OK)
				{
					// Codes "1", "2" and "0" become the man label, the femail label and empty
					// text. Any other non-empty value is shown as it is, and empty or null is
					// ignored.
					String args=data.getStringExtra("sex");
				    if("1".equals(args))
				    {
				    	args=getString(R.string.man);
				    }
				    if("2".equals(args))
				    {
				    	args=getString(R.string.femail);
				    }
				    if("0".equals(args))
				   {
				    	args="";
				    }
					if(args!=null&&args.length()>0)
					{
						((TextView)findViewById(R.id.mc_csex_tv)).setText(args);
						saveCardInfo(1);
					}
				}
				
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Turns the shown sex label back into a code: man gives "1", femail gives "2", empty gives
	 * "0", and other text is sent unchanged. Only types 0 (birthday) and 1 (sex) send anything,
	 * and both send every field.
	 */
	private void saveCardInfo(int type)
	{
		String updatecircardUrl=App.baseUrl + "/Api/Circles/ChangeCircleCard";
		String sex=((TextView)findViewById(R.id.mc_csex_tv)).getText().toString();
		
		if(getString(R.string.man).equals(sex))
		{
			sex="1";
		}
		if(getString(R.string.femail).equals(sex))
		{
			sex="2";
		}
		if("".equals(sex))
		{
			sex="0";
		}
		String personBirth = ((TextView)findViewById(R.id.mc_birthday_tv)).getText().toString();
		if(type==0 || type==1)
		{
			String nickname=((TextView)findViewById(R.id.mc_name_tv)).getText().toString();
			List<NameValuePair> nvps = new ArrayList<>();
			
			nvps.add(new BasicNameValuePair("birth", personBirth));
			nvps.add(new BasicNameValuePair("sex", sex));
			nvps.add(new BasicNameValuePair("circle_id", circleId));
			nvps.add(new BasicNameValuePair("user_id", userId));
			nvps.add(new BasicNameValuePair("nick_name", nickname));
			new HttpRequester(this, nvps, true, true, new ProfileFieldCallback(this, type, personBirth, sex), null).send(updatecircardUrl);
		}
	}
	
	/**
	 * An empty nickname shows a toast and sends nothing, so an avatar chosen while the name is
	 * empty is not uploaded. This request carries no user_id.
	 */
	private void updateCircleCard(String path, int type)
	{
		String updatecircardUrl=App.baseUrl + "/Api/Circles/ChangeCircleCard";
		String name=((TextView)findViewById(R.id.mc_name_tv)).getText().toString();
		if(name.equals(""))
		{
			ToastUtil.showToastRes(this, R.string.empty_input_circlename, Toast.LENGTH_SHORT);
		}
		else
		{
			List<NameValuePair> nvps = new ArrayList<>();
			nvps.add(new BasicNameValuePair("circle_id", circleId));
			nvps.add(new BasicNameValuePair("nick_name", name));
			if(type==0)
			{
				((ImageView)findViewById(R.id.m_head)).setTag(path);
				nvps.add(new BasicNameValuePair("image", path));
			}
			new HttpRequester(this, nvps, true, true, new AvatarUpdateCallback(this, type, path, name), null).send(updatecircardUrl);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Name and sex are edited in sub-activities using request codes 220 and 221. The sex page
		// receives the shown label, not the code.
		switch (v.getId())
		{
		case R.id.titleleft:
			Intent resultData=new Intent();
			resultData.putExtra("new_avatar", this.newAvatarPath);
			resultData.putExtra("mc_name_tv", ((TextView)findViewById(R.id.mc_name_tv)).getText().toString());
			setResult(RESULT_OK, resultData);
			finish();
			break;
		case R.id.change_head_rl:
			if(popupWindow1.isShowing())
			{
				popupWindow1.dismiss();
			}
			else
			{
				popupWindow1.showAtLocation((View) findViewById(R.id.mcll), Gravity.BOTTOM, 0, 0); 
			}
			break;
		case R.id.m_head:
		{
			ArrayList<String> arrayList = new ArrayList<>();
			arrayList.add((String)v.getTag());
			
			Intent iMgr = new Intent(this, LookLargeImageActivity.class);
			iMgr.putExtra("begin_show_id", 0);
			iMgr.putExtra("imagepath", arrayList);
			iMgr.putExtra("model", 2);
			startActivity(iMgr);
			break;
		}
		case R.id.change_cname_rl:
			Intent intent = new Intent(this, UserInfoUpdateNameActivity.class);
			intent.putExtra("name", ((TextView)findViewById(R.id.mc_name_tv)).getText().toString());
			intent.putExtra("title", getResources().getString(R.string.updatecirname));
			intent.putExtra("mode", 1);
			startActivityForResult(intent,220);
			break;
		case R.id.change_csex_rl:
			Intent iMgr = new Intent(this, UserInfoUpdateSexActivity.class);
			String sex=((TextView)findViewById(R.id.mc_csex_tv)).getText().toString();
			iMgr.putExtra("sex", sex);
			startActivityForResult(iMgr,221);
			break;
		case R.id.change_birthday_rl:
			// The dialog is created on first use and reused after that.
			if(dateselectordlg==null)
			{
				dateselectordlg=DateSelectorDialog.create(this);
				dateselectordlg.setOnDateSelectListener(this);
			}
			dateselectordlg.show();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_circle_info);
		resetPaging();
		initViews();
		hideActionButton();
	}
	
	/**
	 * Sets the result for every key before the default handling, so a back press finishes the
	 * screen carrying the latest avatar path and name.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Intent resultData=new Intent();
		resultData.putExtra("new_avatar", this.newAvatarPath);
		resultData.putExtra("mc_name_tv", ((TextView)findViewById(R.id.mc_name_tv)).getText().toString());
		setResult(RESULT_OK, resultData);
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sends only the circle and user ids, with no on/off value.
	 */
	private void setCirclePrivacy(String circle_id,String user_id)
	{
		String requestUrl = App.baseUrl+"/Api/CirclesInfo/SetCirclePrivacy";

		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("circle_id", circle_id));
		nvps.add(new BasicNameValuePair("user_id", user_id));
		HttpRequester httpRequester = new HttpRequester(this, nvps, true, true, new SaveResultHandler(this), null);
		httpRequester.send(requestUrl);
	}

	/**
	 * Both pull directions post a task through handler after 200 ms, LoadPageTask for the top and
	 * LoadMoreTask2 for the bottom.
	 */
	@Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
    	handler.postDelayed(new LoadPageTask(this), 200);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
    	 handler.postDelayed(new LoadMoreTask2(this), 200);
    }

	/**
	 * Field initializers run at construction, so handler is ready before onCreate calls loadPage.
	 */
	private Handler handler = new InfoMessageHandler(this);
}
