/*
 * Hosts an in-app WebView screen opened with "url" and "model" extras. Model 0 or 4 loads the page
 * by GET, model 1 or 3 POSTs the user's token, and model 3 hides the title bar. The two WebView
 * clients report page events through package fields such as progressBar, currentUrl and
 * paymentPending. Uploads share one state: the chooser stores uploadMessage, openCamera or
 * openGallery start request 2 or 3, and onActivityResult answers and clears it.
 */
package app.elvoto.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.UiTools;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class mWebview extends BaseActivity implements View.OnClickListener {
	WebView webView;
	String url;
	// Screen mode from the launching intent; both WebView clients also read it to choose title
	// behaviour.
	int model = 0;
	String initialUrl;
	// Updated on every overridden link, so the copy-URL menu copies the page the user reached
	// rather than the first one.
	String currentUrl;
	RelativeLayout webContainer;
	ProgressBar progressBar;
	private final Handler handler = new Handler();
	String cameraImagePath;
	Uri cameraImageUri;
	// Pending answer to the page's file chooser. While it is null, the camera, gallery and result
	// handlers all do nothing.
	ValueCallback<Uri> uploadMessage;
	// Set to 1 while a payment or back_url page is shown, which makes onKeyDown leave the back key
	// unhandled.
	int paymentPending = 0;
	String fileChooserPath = "";
	private PopupWindow menuPopup;

	// Resolves the picked image to a file path through the media DATA column. It accepts only
	// names ending in .png or .jpg in all lower or all upper case, so photo.JPG passes and
	// photo.Jpg or .jpeg fail with a toast. Accepted files are copied into the photo cache under a
	// timestamp name that always ends in .jpg.
	private Uri getPickedImageUri(Intent data) {
		Uri capturedImageUri = null;
		try {
			if (data != null) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				if (null == cursor) {
					Toast.makeText(mWebview.this,
							getString(R.string.only_support_png_jpg),
							Toast.LENGTH_SHORT).show();
					capturedImageUri = null;
				} else {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					String dirPath = PhotoUtils.photoCacheDir;
					File file = new File(dirPath);
					file.mkdirs();
					String filename = System.currentTimeMillis() + ".jpg";

					if (path == null
							|| (!(path.endsWith(".png")
									|| path.endsWith(".PNG")
									|| path.endsWith(".jpg") || path
										.endsWith(".JPG")))) {
						Toast.makeText(mWebview.this,
								getString(R.string.only_support_png_jpg),
								Toast.LENGTH_SHORT).show();
						capturedImageUri = null;
					} else {
						capturedImageUri = Uri.fromFile(FileUtils.copyFile(path,
								dirPath + filename));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return capturedImageUri;
	}

	// Registers the captured JPEG in the external image store by its absolute path so it shows up
	// in the gallery.
	private void addToMediaStore(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Override
	protected void releaseResources() {

	}

	// Must run after webView is created and before the first load, because it installs the clients
	// that handle progress, titles and uploads.
	private void setupWebView() {
		// Before API 17 a page's script could reach every public method of the object by reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(new WebAppInterface(this, this),"Android");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		// One directory under the app files dir holds both the database and app cache;
		// clearWebCache deletes it when the screen closes.
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ PhotoUtils.webViewCacheDir;
		DebugLog.logDebug("mWebview", "cacheDirPath=" + cacheDirPath);
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);

		webView.getSettings().setAppCacheEnabled(true);

		webView.setWebChromeClient(new MyWebChromeClient(mWebview.this));
		webView.setWebViewClient(new MyWebViewClient(mWebview.this,this));

	}
	// Points the camera at a new timestamped file in the photo cache and keeps its Uri for
	// onActivityResult; request code 2 marks the camera result.
	final void openCamera(){
		if (uploadMessage != null) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			cameraImagePath = PhotoUtils.photoCacheDir + System.currentTimeMillis() + ".jpg";
			File file = new File(cameraImagePath);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			} else {
				if(file.exists()){
					file.delete();
				}
			}
			cameraImageUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

			startActivityForResult(intent, 2);
		}
	}
	// Called only after a successful camera result. It adds the photo to the media store and
	// copies it to the shared temporary photo path.
	private void saveCapturedImage(){
		if (uploadMessage != null) {

            File file = new File(cameraImagePath);

			addToMediaStore(file);
			FileUtils.copyFile(file.getPath(), PhotoUtils.tmpPhotoPath);
		}
	}
	final void openGallery(){
		if (uploadMessage != null) {
			FileUtils.deleteFile(fileChooserPath);
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, null), 3);
		}
	}
	// Deletes children depth-first and then the entry itself, so a directory is empty by the time
	// it is deleted.
	public void deleteRecursively(File fileOrDirectory) {
		DebugLog.logDebug("mWebview", "delete file path=" + fileOrDirectory.getAbsolutePath());
		if(fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile()) {
				fileOrDirectory.delete();
			} else if (fileOrDirectory.isDirectory()) {
				File[] childFiles = fileOrDirectory.listFiles();
				for (int i = 0; i < childFiles.length; i++) {
					deleteRecursively(childFiles[i]);
				}
			}
			fileOrDirectory.delete();
		}else{
			DebugLog.logInfo("mWebview", "delete file no exists " + fileOrDirectory.getAbsolutePath());
		}
	}
	// Drops the two WebView databases, then the app cache directory and the webviewCache folder
	// under the cache dir. Database errors are only logged, so the folder cleanup still runs.
	public void clearWebCache(){
		try
		{
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ PhotoUtils.webViewCacheDir);
		DebugLog.logInfo("mWebview", "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		DebugLog.logInfo("mWebview", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		if (webviewCacheDir.exists()) {
			deleteRecursively(webviewCacheDir);
		}

		if (appCacheDir.exists()) {
			deleteRecursively(appCacheDir);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, a cancelled camera or a rejected gallery file answers the page
		// with null. Clearing uploadMessage afterwards lets the next chooser request through.
		if (uploadMessage != null) {
			Uri result = null;
			if(requestCode == 2){ // 相机
				if (resultCode == RESULT_OK) {
					saveCapturedImage();
					result = cameraImageUri;
				}
			}else if(requestCode == 3){ //gallery
                result = getPickedImageUri(data);
			}
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.titleright:
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				menuPopup.showAtLocation((View) 
						this.findViewById(R.id.web),
						Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.copyurl:
			UiTools.copyToClipboard(mWebview.this, currentUrl);
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
				}
			break;
		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestFeature has to come before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.threepoint, true, this);
		menuPopup = UiTools.createWebMenuPopup(this,
				this);

		hideActionButton();
		String title = getResources().getString(R.string.details);
		setTitleTextWithLimit(title, 9);

		webView = new WebView(this);

		webContainer = (RelativeLayout) findViewById(R.id.web);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rp.addRule(RelativeLayout.BELOW, R.id.title);
		webContainer.addView(webView, rp);

		progressBar = (ProgressBar)findViewById(R.id.pb);
		progressBar.bringToFront();
		// Callers must pass extras holding "url" and "model", because getExtras is used here
		// without a null check.
		Bundle extras = getIntent().getExtras();
		url = extras.getString("url");
		initialUrl = url;
		currentUrl = url;
		model = extras.getInt("model");
		if (model == 3) {
			hideTitle();
		}
		setupWebView();

		if (model == 0 || model == 4) {
			DebugLog.logDebug("mWebview", "get url=" + url);
			webView.loadUrl(url);
		} else if (model == 1 || model ==3) {
			DebugLog.logDebug("mWebview", "post url=" + url);
			// The POST body is the single form field token= followed by the local token, encoded
			// as UTF-8.
			StringBuffer sb = new StringBuffer();
			sb.append("token=")
					.append(UserInfo.getInstance().local_token);
			webView.postUrl(url, EncodingUtils.getBytes(sb.toString(), "UTF-8"));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webContainer.removeView(webView);
		webView.removeAllViews();
		clearWebCache();
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history and closes the screen only at the start of it.
		// While paymentPending is 1, or for any other key, false is returned, reporting the event
		// as unhandled.
		boolean consumed = false;
		if (paymentPending == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
			consumed = true;
		}
		return consumed;
	}
}
