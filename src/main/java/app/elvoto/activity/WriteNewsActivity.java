/*
 * Screen for writing a news item and posting it to a circle. initViews reads the intent's model
 * and circle_id, picks the title by model, restores a saved draft and, for model 4, pre-fills
 * share text along with a cover image and a QR code. imagePaths holds the chosen image paths
 * followed by a TAKE_PHONE marker entry; camera, viewer and delete results all edit this list and
 * refresh the grid. submitNews strips the marker, builds form parameters and posts them, and
 * NewsPublishResponse handles the reply. onDestroy saves non-empty text as a draft under N_ plus
 * the circle id, or removes the draft.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lorlalia.circe.net.AttachUtils;
import com.zxing.view.QrCodeEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.ImageGridAdapter2;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.LocationHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WriteNewsActivity extends BaseActivity implements View.OnClickListener, YesOrNoDialogListener {

	private ImageButton wechatButton;
	private ImageButton qzoneButton;
	private ImageButton weiboButton;
	/**
	 * Chosen share destination: -1 none, 0 wechatButton, 1 qzoneButton, 2 weiboButton; tapping the
	 * selected button again returns it to -1.
	 */
	int shareTarget = -1;

	/**
	 * Defaults to "1", but initViews overwrites it with the circle_id extra; finishWithResult
	 * treats "1" as model 1.
	 */
	private String circleId = "1";

	private EditText contentEdit;

	private LocationHelper locationHelper;

	PopupWindow uploadPopup;

	/**
	 * Selected image paths with the TAKE_PHONE marker last while there is room; a size of 1 means
	 * only the marker, and onResume's popup count leaves the marker out.
	 */
	ArrayList<String> imagePaths;

	/**
	 * Request codes for the camera and image viewer results; onActivityResult also handles 100 as
	 * the single-image delete result.
	 */
	private static final int CAMERA_REQ_CODE = 2;
	private static final int VIEW_IMAGE_REQ_CODE = 3;

	private GridView imageGrid;

	private ImageGridAdapter2 imageAdapter;

	private YesOrNoDialog confirmDialog;

	/**
	 * 新闻类别,新鲜事，公告，朋友圈新闻,4为转发朋友圈
	 */
	private int newsModel;

	private View  faceLayout;
	int feedbackFlag = 1;// 0为不需要反馈，1为需要反馈

	String newsTag;

	String content = null;

	private String circleCover;
	private String shareCircleId;
	String circleKey;
	String circleName;
	/**
	 * Draft cache key is this prefix plus circleId, e.g. circle 42 gives "N_42"; loadDraft reads
	 * it and onDestroy writes or removes it.
	 */
	private final String newsKeyPrefix = "N_";

	/**
	 * Only value 1 shows the checked icon; any other value shows unchecked. Used with feedbackFlag
	 * for notices (model 3).
	 */
	void setSelectIcon(int value) {
		ImageView img = (ImageView) this.findViewById(R.id.select_f);
		if (value == 1) {
			img.setImageResource(R.drawable.checkbox_checked);
		} else {
			img.setImageResource(R.drawable.checkbox_unchecked);
		}
	}

	/**
	 * Attaches share images: the cover, downloaded into the photo cache unless circleCover is "1",
	 * then a QR bitmap of shareCircleId saved as PNG at quality 100. Each file name is the current
	 * time in milliseconds plus .png.
	 */
	private void saveShareQrImage(String shareCircleId,String circleCover)
	{
		Bitmap qrImg = createQrBitmap(shareCircleId);
		String coverPath = PhotoUtils.photoCacheDir + System.currentTimeMillis() + ".png";
		// The cache directory is created before the cover download and the QR save, since both
		// write into it.
		File file = new File(PhotoUtils.photoCacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		if(!circleCover.equals("1")){
			AttachUtils.download(circleCover, new File(coverPath));
			addImagePath(coverPath);
		}		
		
		String qrCodePath = PhotoUtils.photoCacheDir + System.currentTimeMillis() + ".png";
		// createQrBitmap returns null for an empty id or an encoding failure; initViews calls this
		// method only with a non-empty id.
		PhotoUtils.saveBitmap(qrImg, qrCodePath, 100);
		addImagePath(qrCodePath);
	}
	
	
	/**
	 * Called once from onCreate after setContentView; later handlers rely on the views, adapter,
	 * dialog and imagePaths set up here. The intent must carry extras, since getExtras() is
	 * dereferenced directly.
	 */
	private void initViews() {
		locationHelper = new LocationHelper(WriteNewsActivity.this, handler, 1);
		contentEdit = (EditText) findViewById(R.id.edittext);

		RelativeLayout filterRelativeLayout = (RelativeLayout) findViewById(R.id.sel_rl);
		contentEdit.setOnClickListener(this);
		contentEdit.addTextChangedListener(textWatcher);
		newsModel = getIntent().getExtras().getInt("model");

		imagePaths = new ArrayList<String>();

		// The list starts with only the marker entry.
		imagePaths.add("TAKE_PHONE");
		
		imageGrid = (GridView) this.findViewById(R.id.grid_news_image);
		imageAdapter = new ImageGridAdapter2(this, imageGrid, imagePaths, 1);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(itemClickListener);
		filterRelativeLayout.setVisibility(View.GONE);
		circleId = this.getIntent().getExtras().getString("circle_id");
		// Model picks the title: 1 my news; 2 and 5 to 9 circle news; 3 a notice, which also gets
		// its own hint and the feedback toggle; 4 a circle share. Models 1, 2, 3 and 5 to 9 use a
		// title limit of 9.
		if (newsModel == 1) {
			setTitleTextWithLimit( this.getString(R.string.mynews),9);
		} else if (newsModel == 2 || newsModel == 5 || newsModel == 6 || newsModel == 7 || newsModel == 8 || newsModel == 9) {
			setTitleTextWithLimit(this.getString(R.string.circle_news),9);
		} else if (newsModel == 3) {
			setTitleTextWithLimit(this.getString(R.string.send_notice),9);			
			contentEdit.setHint(R.string.notice_content);
			filterRelativeLayout.setVisibility(View.VISIBLE);
			setSelectIcon(feedbackFlag);
			
		} else if (newsModel == 4) {
			setTitleText(this.getString(R.string.circle_news));
			shareCircleId = this.getIntent().getExtras().getString("share_circle_id");
			circleCover = this.getIntent().getExtras().getString("circleconver");
			circleKey = this.getIntent().getExtras().getString("circle_key");
			circleName = this.getIntent().getExtras().getString("circle_name");
			
			// Share text and images are added only when both the cover and the share id are
			// non-empty.
			if(!circleCover.equals("")&&!shareCircleId.equals(""))
			{
				String text = getString(R.string.share_good_circle) + circleName+";"+getString(R.string.search_by_circle_number) + circleKey + getString(R.string.or_saoyisao);
				contentEdit.setText(text);
				saveShareQrImage(shareCircleId, circleCover);
			}
		}

		
		this.setTitleLeftIcon(R.drawable.title_back, true,this);
		this.setTitleRightIcon(R.drawable.send_news_s, true, this);
		confirmDialog = new YesOrNoDialog(this, getString(R.string.cancel_edit_news), null,this);
		ImageView deleteBtn = (ImageView) this.findViewById(R.id.newsinput_cancel);
		deleteBtn.setOnClickListener(this);
		
		TextView location = (TextView)this.findViewById(R.id.location);
		location.setOnClickListener(this);
		
		ImageView loca_cancel = (ImageView)this.findViewById(R.id.loca_cancel);
		loca_cancel.setOnClickListener(this);
		
		wechatButton = (ImageButton) this.findViewById(R.id.circle_share_towechat);

		qzoneButton = (ImageButton) this.findViewById(R.id.circle_share_toqzone);
		weiboButton = (ImageButton) this.findViewById(R.id.circle_share_toweibo);
		
		qzoneButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		
		faceLayout = this.findViewById(R.id.ll_facechoose);
		ImageView faceShow= (ImageView) this.findViewById(R.id.select_f);
		faceShow.setOnClickListener(new NewsToggleClickListener(this));
		

		// Restores the draft saved by onDestroy for this circle; a null or empty circle id skips
		// it.
		if (circleId != null && circleId.length() > 0) {
			loadDraft(newsKeyPrefix + circleId);
		}
	}

	/**
	 * Puts all three share buttons back to their unselected drawables, so at most one is
	 * highlighted afterwards.
	 */
	private void resetShareButtons() {
		wechatButton.setBackgroundResource(R.drawable.wechat_moment_s);
		qzoneButton.setBackgroundResource(R.drawable.qzone_s);
		weiboButton.setBackgroundResource(R.drawable.sina_weibo_s);
	}

	/**
	 * Sets the activity result with sendnews_tag, using the layout resource id as the result code.
	 * Only when sendtag is 1 and circleId is non-empty does it also broadcast the circle update
	 * action, with model 1 for circle "1" and newsModel otherwise. Callers call finish themselves.
	 */
	void finishWithResult(int sendtag) {
		Intent intent = new Intent();
		intent.putExtra("sendnews_tag", sendtag);
		if (!this.circleId.equals("") && sendtag == 1) {
			intent.setAction("cn.wec.circle.update");
			intent.putExtra("circleid", "");
			if(circleId.equals("1")){
				intent.putExtra("model", 1);
			}
			else{
				intent.putExtra("model", newsModel);
			}
			sendBroadcast(intent);
		}
		setResult(R.layout.writenews, intent);
	}
	
	

	/**
	 * Appends a path before the marker and drops the marker once the list is full. Example: 11
	 * images plus the marker: remove the marker (11), add the path (12), add the marker (13); size
	 * 13 removes index 12, leaving 12 images and no marker. Resetting the adapter redraws the
	 * grid.
	 */
	private void addImagePath(String path){
		if (imagePaths.size() > 0 && imagePaths.contains("TAKE_PHONE")) {
			imagePaths.remove("TAKE_PHONE");
		}
		imagePaths.add(path);
		imagePaths.add("TAKE_PHONE");
		if (imagePaths.size() == 13) {
			imagePaths.remove(12);
		}
		imageGrid.setAdapter(imageAdapter);
	}
	
	/**
	 * Encodes a share URL ending in content as a black QR bitmap sized by the screen: 750 for at
	 * least 1080x1920, 350 for 540–1079 by 960–1919, 320 for 480–539 by 736–959, else 300.
	 * Example: 720x1280 gives 350, while 1080x1800 matches no range and gets 300. Returns null for
	 * empty content or a WriterException.
	 */
	private Bitmap createQrBitmap(String content){
		Bitmap contentBitmap =null;
		if(!content.equals("")) {
			try{
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				if(metric.widthPixels>=1080&&metric.heightPixels>=1920)
					contentBitmap =QrCodeEncoder.createQrCode("http://d.qr-share.example#"+ content, 750,0xff000000);
				else if(metric.widthPixels<1080&&metric.widthPixels>=540&&metric.heightPixels<1920&&metric.heightPixels>=960)
					contentBitmap =QrCodeEncoder.createQrCode("http://d.qr-share.example#"+ content, 350,0xff000000);	
				else if(metric.widthPixels<540&&metric.widthPixels>=480&&metric.heightPixels<960&&metric.heightPixels>=736)
					contentBitmap =QrCodeEncoder.createQrCode("http://d.qr-share.example#"+ content, 320,0xff000000);
				else 
					contentBitmap =QrCodeEncoder.createQrCode("http://d.qr-share.example#"+ content, 300,0xff000000);
			}
			catch (WriterException e) {
				e.printStackTrace();			
			} 
		}
		return contentBitmap;
	}

	/**
	 * Checks the form and posts it to AddCircleNews under App.baseUrl. Text or at least one image
	 * is needed. Parameters are content, an optional web_url, a location name with coordinates,
	 * circle_id, type, and image0 onward.
	 */
	private void submitNews() {
		TextView scr = (TextView) findViewById(R.id.titleright);
		scr.setEnabled(true);
		StringBuffer sb = new StringBuffer(App.baseUrl);
		content = ((EditText) this.findViewById(R.id.edittext)).getText().toString().trim();
		// &amp; is turned back into & in both the text and the link before sending.
		content= content.replaceAll("&amp;", "&");
		String webUrl = ((EditText) findViewById(R.id.link)).getText().toString().trim();
		webUrl= webUrl.replaceAll("&amp;", "&");
		
		String location = ((TextView) findViewById(R.id.location)).getText().toString();
		
		// Returning here leaves the marker in the list, so the user can keep adding images.
		if (content.equals("") && imagePaths.size() == 1) {

			ToastUtil.showToastRes(this, R.string.plsinputdynmcontent, Toast.LENGTH_SHORT);
			TextView sl = (TextView) findViewById(R.id.titleright);
			sl.setEnabled(true);
			return;
		} else {
			if (webUrl != null && webUrl.length() > 0) {				
				if(!UiTools.isUrl(webUrl)){
					ToastUtil.showToastRes(this, R.string.linkurl_iswrong, Toast.LENGTH_SHORT);
					return;
				}
				else if (!webUrl.toLowerCase().startsWith("ftp") && !webUrl.toLowerCase().startsWith("http")) {
					StringBuffer httpUrl = new StringBuffer();
					httpUrl.append("http://").append(webUrl);
					webUrl = httpUrl.toString();
				}
				
			}
			// The marker is removed before the imageN parameters are numbered, so only real paths
			// are sent; tapping the text field restores it later.
			imagePaths.remove("TAKE_PHONE");			
			sb.append("/Api/News/AddCircleNews");
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			
			param.add(new BasicNameValuePair("content", content));			
			if (webUrl != null && webUrl.length() > 0) {
				param.add(new BasicNameValuePair("web_url", webUrl));
			}
			// The location name and the App's longitude and latitude are sent only when the
			// location field has text.
			if(location!=null&&!location.equals("")){
				param.add(new BasicNameValuePair("localtion", location));
			}
			
			param.add(new BasicNameValuePair("circle_id", circleId));	
			
			if(location!=null&&!location.equals("")){
				param.add(new BasicNameValuePair("longitude", String.valueOf(((App)getApplication()).longitude)));
				param.add(new BasicNameValuePair("latitude", String.valueOf(((App)getApplication()).latitude)));				
			}
			
			int type =1;
			// Notices (model 3) post type 2 together with the feedback flag; all other models post
			// type 1.
			if(newsModel==3)
			{
				type =2;
				param.add(new BasicNameValuePair("feedback", String.valueOf(feedbackFlag)));
			}
			param.add(new BasicNameValuePair("type", String.valueOf(type)));

			if (imagePaths.size() > 0) {
				// Example: two images give the parameters image0 and image1, holding their local
				// paths.
				for (int i = 0; i < imagePaths.size(); i++) {
					param.add(new BasicNameValuePair("image" + i, imagePaths.get(i)));
				}

			}
			// The loading view is shown just before sending; NewsPublishResponse receives the
			// reply.
			showLoading(true, R.string.connecting);
			HttpRequester httpRequester = new HttpRequester(WriteNewsActivity.this,param, true, true, new NewsPublishResponse(WriteNewsActivity.this),null);
			httpRequester.send(sb.toString());
		}
	}

	/**
	 * Field initialisers run before onCreate, so handler already exists when initViews passes it
	 * to LocationHelper.
	 */
	AdapterView.OnItemClickListener itemClickListener = new NewsImageItemClickListener(this);
	Handler handler = new WriteNewsHandler(this);

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	

	/**
	 * Extra data 2 leaves the screen with result 0; any other value, such as the 1 set by the
	 * clear button, empties the text field and closes the dialog. getExtraData must hold an
	 * Integer or the cast fails.
	 */
	@Override
	public void onConfirm(YesOrNoDialog dialog, String text) {
		if ( ((Integer)(dialog.getExtraData())).intValue() == 2) {
			finishWithResult(0);
			finish();
		} else {
			((EditText) WriteNewsActivity.this.findViewById(R.id.edittext)).setText("");
			if(confirmDialog.isShowing()){			
				confirmDialog.dismiss();
			}
		}
	}

	

	/**
	 * Reads the cached draft for key (empty if none), runs it through FaceParser and inserts it at
	 * the start of the text field, except for share posts (model 4), whose text is already filled
	 * in.
	 */
	public void loadDraft(String key) {
		String cachedText = ((App) getApplication()).getInputCachePrefs().getString(key, "");
		if(newsModel!=4)
		contentEdit.getText().insert(0,FaceParser.getInstance().parse(this,cachedText,1));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			
			case CAMERA_REQ_CODE: {
				// Camera result: the photo at tmpPhotoPath is compressed and rotated into a new
				// time-named cache file, which is added only if it was actually written.
				if (resultCode == RESULT_OK) {
					String fileName = System.currentTimeMillis() + ".jpg";
					String path = PhotoUtils.photoCacheDir + fileName;

					File file = new File(PhotoUtils.tmpPhotoPath);
					File fileDir =new File(PhotoUtils.photoCacheDir);
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					if (file.exists()) {
						try {
							PhotoUtils.compressRotatedImage(PhotoUtils.tmpPhotoPath, path,90,true);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (new File(path).exists()) {
							addImagePath(path);
						}

					}

					// The temporary photo is only marked for deletion when the VM exits, not
					// deleted now.
					file.deleteOnExit();
				}
				break;
			}
			
			case VIEW_IMAGE_REQ_CODE: {
				// Viewer result: the returned paths are appended once the marker is removed, and
				// the marker is re-added only while under 12 entries; a new adapter is built for
				// the changed list.
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<String> deletePaths = data.getExtras().getStringArrayList("paths");

					imagePaths.remove("TAKE_PHONE");

					for (String p : deletePaths) {
						imagePaths.add(p);
					}
					
					if (imagePaths.size() < 12) {
						imagePaths.add("TAKE_PHONE");
					}
					imageAdapter = new ImageGridAdapter2(this, imageGrid, imagePaths, 1);
					imageGrid.setAdapter(imageAdapter);

				}

				break;
			}

			case 100: {
				// Only a result code equal to R.id.yes removes the path in delete_image_path; the
				// marker is then appended while under 12 entries and the adapter is updated.
				if (resultCode == R.id.yes) {
					String deletePath = data.getExtras().getString("delete_image_path");
					imagePaths.remove(deletePath);
				}
				if (imagePaths.size() < 12) {
					imagePaths.add(imagePaths.size(), "TAKE_PHONE");
				}
				imageAdapter.updateData(imagePaths, true);
				break;
			}

			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// uploadPopup is created in onResume, so it exists by the time back can be pressed.
		if(uploadPopup.isShowing()){
			uploadPopup.dismiss();
		}
		else if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		// The screen is left with result 0 whichever of the popup or the dialog was showing.
		finishWithResult(0);
		finish();
		super.onBackPressed();

		
	}
	
	 /**
	  * Created as a field initialiser, so it exists before initViews attaches it to the text
	  * field.
	  */
	 private TextWatcher textWatcher = new WriteNewsTextWatcher(this);
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_parent:
			// Hides the keyboard for the dialog's text field before dismissing the dialog.
			if (confirmDialog.isShowing()) {
				EditText editText = ((EditText)confirmDialog.getContentView().findViewById(R.id.text_et));
				UiTools.hideKeyboard(this,editText);
				confirmDialog.dismiss();
			}

			break;
		case R.id.titleleft: {
			finishWithResult(0);
			finish();
			break;
		}
		case R.id.newsinput_cancel: {
			// Extra data 1 makes onConfirm clear the text instead of leaving; a second tap while
			// the dialog is shown closes it.
			confirmDialog.setTitle(R.string.clearall);
			confirmDialog.setExtraData(1);
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			} else {
				confirmDialog.show();
			}
			break;
		}
		case R.id.edittext: {
			
		// Tapping the text field restores the marker if it is absent and there are fewer than 12
		// paths, e.g. after submitNews removed it.
		boolean exist =false;
        for (String path : imagePaths) {
            if (path.equals("TAKE_PHONE")) {
                exist = true;
            }
        }
        if (!exist && imagePaths.size() < 12) {
        	imagePaths.add("TAKE_PHONE");
        }
        imageGrid.setAdapter(imageAdapter);
			
			
			
			break;
		}
		case R.id.titleright: {
			// Posting needs a network connection; otherwise a long toast is shown and nothing is
			// sent.
			if (UiTools.isNetworkConnected(WriteNewsActivity.this)) {
				submitNews();
			} else {
				ToastUtil.showToastRes(this, R.string.networknotice_discon, Toast.LENGTH_LONG);
			}
			break;
		}
		case R.id.location:{
			// The location field stays disabled while LocationHelper works; it was given handler
			// in initViews.
			locationHelper.start();
			((TextView)findViewById(R.id.location)).setEnabled(false);
			((TextView)findViewById(R.id.location)).setHint(R.string.getlocation);
			
			
			break;
		}
		// Emptying the location text means submitNews sends no location name or coordinates.
		case R.id.loca_cancel:{
			((TextView)findViewById(R.id.location)).setText("");
			((TextView)findViewById(R.id.location)).setHint(R.string.location_hint);
			((ImageView)findViewById(R.id.loca_cancel)).setVisibility(View.GONE);
			break;		
		}
		
		case R.id.circle_share_toqzone: {
			// Selecting a share button highlights only that one; tapping it again clears the
			// choice. The other two buttons follow the same pattern.
			if (shareTarget != 1) {
				shareTarget = 1;
				resetShareButtons();
				qzoneButton.setBackgroundResource(R.drawable.qzone);
			} else {
				shareTarget = -1;
				
				resetShareButtons();
			}
			break;
		}
		case R.id.circle_share_toweibo: {
			if (shareTarget != 2) {
				shareTarget = 2;
				resetShareButtons();
				weiboButton.setBackgroundResource(R.drawable.sina_weibo);
			} else {
				shareTarget = -1;
				
				resetShareButtons();
			}
			break;
		}
		case R.id.circle_share_towechat: {

			if (shareTarget != 0) {
				shareTarget = 0;
				resetShareButtons();
				wechatButton.setBackgroundResource(R.drawable.wechat_moment);
			} else {
				shareTarget = -1;
				
				resetShareButtons();
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writenews);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The draft is saved when the text is non-empty and removed when it is empty, keyed by N_
		// plus circleId.
		if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		// Deletes the whole photo cache directory, including downloaded share images and camera
		// photos that were never posted.
		FileUtils.deleteFile(PhotoUtils.photoCacheDir);
		String inputCache = contentEdit.getText().toString();
		if (inputCache.length() > 0) {
			if (circleId != null && circleId.length() > 0) {
				((App) getApplication()).putInputCacheString(newsKeyPrefix + circleId, inputCache);
			}
		} else {
			if (circleId != null && circleId.length() > 0) {
				((App) getApplication()).removeInputCache(newsKeyPrefix + circleId);

			}
		}
		
		//释放定位的相关资源
		locationHelper.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		
		// Rebuilt on every resume so its count matches the current images: size 1 (marker only)
		// gives 0, otherwise size minus 1, e.g. 4 entries give 3.
		uploadPopup = UiTools.createPhotoPopupWithLargeImage(WriteNewsActivity.this, R.string.news_upload_image, 0,
					imagePaths.size() == 1 ? 0 : imagePaths.size() - 1, this);
		super.onResume();
	}

	
	
	
	/**
	 * Toggles the face panel's visibility and hides the soft keyboard for view on every call.
	 */
	public void showOrHideFaceUI(View view) {
		if (faceLayout.getVisibility() == View.VISIBLE) {
			faceLayout.setVisibility(View.GONE);
		} else {
			faceLayout.setVisibility(View.VISIBLE);
		}
		UiTools.hideSoftInput(this, view);
	}

	
	
}
