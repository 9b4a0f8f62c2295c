/*
 * Runs a swipeable guide sequence inside a ScrollLayout, with a row of indicator dots below it.
 * Tapping a dot scrolls to that page. The ScrollLayout reports each page change back through
 * onValueChanged, which recolours the dots and sets isLastPage. dispatchTouchEvent reads that flag
 * so that a leftward swipe on the final page opens the login screen. initViews sizes six guide
 * images against the device's shorter screen side.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.view.IntCallback;
import lww.wecircle.view.ScrollLayout;

public class GuidesActivity extends BaseActivity implements View.OnClickListener, IntCallback {
	/**
	 * Reference width that the overlay images (guides12, guides22, guides32) are scaled against,
	 * so that their size keeps the same share of the screen width on every device.
	 */
	private final int designWidth = 640;
	private final int designHeight = 1136;

	private ScrollLayout scrollLayout;
	private ImageView[] pointViews;
	private float touchStartX;
	private boolean isLastPage;

	private void initViews() {
		scrollLayout = (ScrollLayout) findViewById(R.id.scrollLayout);
		scrollLayout.setCallback(this);

		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.layPoint);
		int length = pointLayout.getChildCount();
		pointViews = new ImageView[length];
		int j = pointLayout.getChildCount();
		// Each dot's tag is its index i, and onClick parses it back into a page number, so the dot
		// order in layPoint must match the page order.
		for (int i = 0; i < j; i++) {
			pointViews[i] = (ImageView) pointLayout.getChildAt(i);
			pointViews[i].setOnClickListener(this);
			pointViews[i].setTag(Integer.valueOf(i));
		}

		// Index 0 of each returned array is used as a width and index 1 as a height; a zero width
		// would make the aspect-ratio divisions below throw ArithmeticException.
		int[] guides11 = BitmapUtils.getDrawableSize(this, R.drawable.guides11);
		int[] guides21 = BitmapUtils.getDrawableSize(this, R.drawable.guides21);
		int[] guides31 = BitmapUtils.getDrawableSize(this, R.drawable.guides31);
		int[] guides12 = BitmapUtils.getDrawableSize(this, R.drawable.guides12);
		int[] guides22 = BitmapUtils.getDrawableSize(this, R.drawable.guides22);
		int[] guides32 = BitmapUtils.getDrawableSize(this, R.drawable.guides32);

		ImageView guides_11 = (ImageView) findViewById(R.id.guides11);
		ImageView guides_12 = (ImageView) findViewById(R.id.guides12);
		ImageView guides_21 = (ImageView) findViewById(R.id.guides21);
		ImageView guides_22 = (ImageView) findViewById(R.id.guides22);
		ImageView guides_31 = (ImageView) findViewById(R.id.guides31);
		ImageView guides_32 = (ImageView) findViewById(R.id.guides32);

		FrameLayout.LayoutParams lp11 = (FrameLayout.LayoutParams) guides_11.getLayoutParams();
		FrameLayout.LayoutParams lp12 = (FrameLayout.LayoutParams) guides_12.getLayoutParams();
		FrameLayout.LayoutParams lp21 = (FrameLayout.LayoutParams) guides_21.getLayoutParams();
		FrameLayout.LayoutParams lp22 = (FrameLayout.LayoutParams) guides_22.getLayoutParams();
		FrameLayout.LayoutParams lp31 = (FrameLayout.LayoutParams) guides_31.getLayoutParams();
		FrameLayout.LayoutParams lp32 = (FrameLayout.LayoutParams) guides_32.getLayoutParams();

		// The shorter screen side is used as the width, so the sizing is the same whatever the
		// current orientation.
		int width = ((App) getApplication()).getMinScreenSize();
		int height = ((App) getApplication()).getMaxScreenSize();

		lp11.width = width;
		// Full-width images keep their aspect ratio, and the multiplication runs before the
		// integer division so little precision is lost. For example, a 640x1136 drawable on a
		// 720-wide screen gets 720*1136/640 = 1278.
		lp11.height = width * guides11[1] / guides11[0];

		lp21.width = width;
		lp21.height = width * guides21[1] / guides21[0];

		lp31.width = width;
		lp31.height = width * guides31[1] / guides31[0];

		// Overlays scale by the factor width/640. For example, a 320x100 drawable at width 720
		// becomes 360x112, and with height 1280 its margins are top 128 and right 14.
		lp12.width = width * guides12[0] / designWidth;
		lp12.height = width * guides12[1] / designWidth;
		lp12.setMargins(0, height / 10, width / 50, 0);

		lp22.width = width * guides22[0] / designWidth;
		lp22.height = width * guides22[1] / designWidth;
		lp22.setMargins(0, height / 10, width / 50, 0);

		lp32.width = width * guides32[0] / designWidth;
		lp32.height = width * guides32[1] / designWidth;
		lp32.setMargins(0, height / 10, width / 50, 0);
	}

	private void goToLogin() {
		finishAllActivities();

		Intent intent = new Intent(GuidesActivity.this, LoginActivity.class);
		// The login screen receives the current UserInfo user_name, nick_name and avatar under the
		// extras "mobile", "name" and "avatar".
		intent.putExtra("mobile", UserInfo.getInstance().user_name);
		intent.putExtra("name", UserInfo.getInstance().nick_name);
		intent.putExtra("avatar", UserInfo.getInstance().avatar);
		startActivity(intent);

		// Must come right after startActivity for Android to apply these animations to this
		// transition.
		overridePendingTransition(R.anim.fling_in_right2left, R.anim.fling_out_right2left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guides);
		initViews();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Menu, back and home all finish every activity instead of their normal handling;
		// returning false reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finishAllActivities();
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		scrollLayout.scrollToPage(Integer.parseInt(v.getTag().toString()));
	}

	@Override
	public void onValueChanged(int value) {
		// value is the new page index; only the final child of the ScrollLayout counts as the last
		// page.
		isLastPage = value == scrollLayout.getChildCount() - 1 ? true : false;

		int length = pointViews.length;
		for (int j = 0; j < length; j++) {
			if (value == j) {
				pointViews[j].setImageResource(R.drawable.point_white);
			} else {
				pointViews[j].setImageResource(R.drawable.point_black);
			}
		}

		if (isLastPage) {
			((LinearLayout) findViewById(R.id.layPoint)).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) findViewById(R.id.layPoint)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isLastPage == false) {
			return super.dispatchTouchEvent(ev);
		}

		// On the last page a swipe to the left opens the login screen
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A rightward or stationary release is passed on normally. For example, a press at
			// x=500 and release at x=480 gives -20, which is below -10 and opens login, while a
			// release at 495 gives -5 and only scrolls.
			if (ev.getX() > touchStartX) {
				return super.dispatchTouchEvent(ev);
			} else {
				float x = ev.getX() - touchStartX;
				if (x < -10) {
					goToLogin();
				} else {
					return super.dispatchTouchEvent(ev);
				}
			}
			// After goToLogin the release still reaches super.dispatchTouchEvent below.
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
}
