/*
 * Shows a full-screen pager of images from the imagepath extra, starting at begin_show_id or at
 * the saved position. A title bar fades out three seconds after opening. The model extra sets the
 * title-right action: 1 deletes, 2 saves and 3 only views. Confirming the dialog in delete mode
 * returns the current path with result code R.id.yes and finishes; in save mode it starts
 * SaveImageTask. The timer task, animations, page and long-click listeners and handler are helper
 * classes that each receive this activity.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.HackyViewPager;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

public class LookLargeImageActivity extends FragmentActivity implements
		View.OnClickListener, YesOrNoDialogListener {

	HackyViewPager pager;
	TextView titleText;
	RelativeLayout titleBar;
	/**
	 * Overwritten in onCreate from the model extra, which gives 0 when that extra is absent.
	 */
	private int mode = 1;// 1 删除;2 保存;3 仅查看
	private int beginIndex;
	private ArrayList<String> imagePaths;
	/**
	 * Same order and length as imagePaths with mid_ removed, so pager position i maps to
	 * imageUrls[i]; for example a/mid_x.jpg becomes a/x.jpg.
	 */
	String[] imageUrls;
	private YesOrNoDialog actionDialog;

	Animation fadeOutAnim;
	Animation fadeInAnim;

	View.OnLongClickListener longClickListener = new LargeImageLongClickListener(
			this);

	Handler handler=new LargeImageHandler(this);

	/** 延时隐藏 */
	private Timer timer;
	private TimerTask timerTask;
	

	/**
	 * Cancels any pending hide first so that only one hide is scheduled. DelayedHideTask then runs
	 * 3000 ms later on the Timer's own thread, not the UI thread.
	 */
	final void startAutoHide() {
		cancelAutoHide();
		timer = new Timer();
		timerTask = new DelayedHideTask(this);
		timer.schedule(timerTask, 3000);
	}

	final void toggleTitleBar(boolean show) {
		if (show) {
			titleBar.startAnimation(fadeInAnim);
		} else {
			titleBar.startAnimation(fadeOutAnim);
		}
	}

	/**
	 * Nulls both fields after cancelling, so later calls skip them.
	 */
	private void cancelAutoHide() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String data) {
		// The dialog is dismissed after either branch; in delete mode, finish() has already been
		// called by then.
		if (mode == 1) {
			String imagePath = imageUrls[pager.getCurrentItem()];
			Intent intent = new Intent();
			intent.putExtra("delete_image_path", imagePath);
			setResult(R.id.yes, intent);
			finish();

		} else if (mode == 2) {
			new SaveImageTask(this).execute();
		}
		actionDialog.dismiss();
	}

	@Override
	public void finish() {
		// Every exit, including back and the title-left button, plays the left-to-right slide.
		super.finish();
		overridePendingTransition(R.anim.fling_in_left2right,
				R.anim.fling_out_left2right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pop_parent:
			if (actionDialog.isShowing())
				actionDialog.dismiss();
			break;
		case R.id.titleleft: // 返回
			finish();
			break;
		case R.id.titleright:// 保存或删除
			// The same button toggles the dialog: it opens when hidden and closes when showing.
			if (actionDialog.isShowing())
				actionDialog.dismiss();
			else if (!actionDialog.isShowing()) {
				actionDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		BaseActivity.addActivity(this);
		Bundle bundle = getIntent().getExtras();

		imagePaths = getIntent().getExtras().getStringArrayList("imagepath");
		mode = getIntent().getExtras().getInt("model");
		imageUrls = new String[imagePaths.size()];
		for (int i = 0; i < imagePaths.size(); i++) {
			String imageUrl = imagePaths.get(i);
			if (imageUrl.contains("mid_")) {
				imageUrl = imageUrl.replace("mid_", "");
			}
			imageUrls[i] = imageUrl;
		}
		// 初始显示的图片位置
		beginIndex = bundle.getInt("begin_show_id", 0);
		titleText = (TextView) findViewById(R.id.titletext);
		pager = (HackyViewPager) findViewById(R.id.pager);
		LargeImagePagerAdapter adapter = new LargeImagePagerAdapter(
				LookLargeImageActivity.this, getSupportFragmentManager(),
				imageUrls);
		pager.setAdapter(adapter);
		int pagerMargin = getResources().getDimensionPixelOffset(
				R.dimen.image_item_margin);
		pager.setPageMargin(pagerMargin);
		String indicatorText = getString(R.string.viewpager_indicator, 1, pager
				.getAdapter().getCount());
		titleText.setText(indicatorText);

		pager.setOnPageChangeListener(new LargeImagePageListener(this));
		// A saved position overrides begin_show_id, so recreation returns to the page last viewed.
		if (savedInstanceState != null) {
			beginIndex = savedInstanceState.getInt("STATE_POSITION");
		}
		pager.setCurrentItem(beginIndex);
		TextView titleleft = (TextView) findViewById(R.id.titleleft);
		titleleft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_back,
				0, 0, 0);
		titleleft.setVisibility(View.VISIBLE);
		titleleft.setOnClickListener(this);
		TextView titleright = (TextView) findViewById(R.id.titleright);
		// Mode 3 leaves the title-right button hidden with no listener; other modes show delete
		// for 1 and save otherwise.
		if (mode != 3) {
			titleright.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					mode == 1 ? R.drawable.delete_s : R.drawable.save_s, 0);
			titleright.setVisibility(View.VISIBLE);
			titleright.setOnClickListener(this);
		}
		titleBar = (RelativeLayout) findViewById(R.id.title);
		fadeOutAnim = new AlphaAnimation(1, 0);
		fadeInAnim = new AlphaAnimation(0, 1);
		fadeOutAnim.setDuration(500);
		fadeInAnim.setDuration(500);
		fadeOutAnim.setAnimationListener(new FadeOutAnimationListener(this));
		fadeInAnim.setAnimationListener(new FadeInAnimationListener(this));
		this.startAutoHide();
		// Built after the mode is read, so its prompt matches the delete or save icon.
		actionDialog = new YesOrNoDialog(this, getString(mode == 1 ? R.string.delete_image : R.string.savepath), null, this);
	}

	@Override
	protected void onDestroy() {
		cancelAutoHide();
		// For head.jpg images, drops the disk copy by url and the memory copy by url_min x max,
		// such as .../head.jpg_720x1280, so neither cache keeps it.
		for (String url : imageUrls) {
			if (url.contains("head.jpg")) {
				String cacheKey = new StringBuilder(url).append("_")
						.append(((App) getApplication()).getMinScreenSize())
						.append("x")
						.append(((App) getApplication()).getMaxScreenSize())
						.toString();
				com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(url,
						ImageLoader.getInstance().getDiskCache());
				ImageLoader.getInstance().getMemoryCache().remove(cacheKey);
			}
		}
		UiTools.recycleView((RelativeLayout) findViewById(R.id.large_image_ll));
		if (actionDialog.isShowing())
			actionDialog.dismiss();
		imagePaths.clear();
		imagePaths = null;
		BaseActivity.removeActivity(this);
		System.gc();// 回收内存
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the current page under the key that onCreate reads back.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

}
