package lww.wecircle.view.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.MenuBackgroundElement;

/**
 * The main screen's menu. It wraps the activity's content; opening shrinks the content and slides
 * it right, showing the menu behind it: the user's head and name (R.id.head), the items added,
 * then messages (R.id.msg_center, with an unread dot), my QR code (R.id.user_qrcode) and settings
 * (R.id.setting), which all click through to the activity when it is a click listener. Swiping
 * right from the content opens it (when that direction is enabled), swiping left or tapping the
 * content closes it. Only the left menu (direction 0) exists.
 */
public class SlidingMenu extends FrameLayout {

	private static final int ANIMATION_MS = 250;
	/** How far the content moves right, as a share of the width, when the menu is open. */
	private static final float CONTENT_SHIFT = 0.65f;

	private final Activity activity;
	private final FrameLayout backgroundLayer;
	private final ScrollView menuLayout;
	private final LinearLayout itemsLayout;
	private final ImageView headImage;
	private final TextView headName;
	private final MenuItemView messageItem;
	private View contentView;
	private final List<View> frontViews = new ArrayList<View>();
	private final List<MenuBackgroundElement> movingElements = new ArrayList<MenuBackgroundElement>();
	private final boolean[] swipeDisabled = new boolean[2];
	private MenuListener menuListener;
	private float scaleValue = 0.75f;
	private float openFraction;
	private boolean opened;
	private ValueAnimator animator;
	private final int touchSlop;
	private float downX;
	private float downY;
	private float downFraction;
	private boolean touchPossible;
	private boolean dragging;

	public SlidingMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		backgroundLayer = new FrameLayout(activity);
		addView(backgroundLayer);

		LinearLayout menuList = new LinearLayout(activity);
		menuList.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (24 * density);
		menuList.setPadding(pad, pad * 2, pad, pad);
		headImage = new ImageView(activity);
		headImage.setId(R.id.head);
		menuList.addView(headImage, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
		headName = new TextView(activity);
		headName.setTextColor(Color.WHITE);
		headName.setTextSize(18);
		headName.setPadding(0, pad / 3, 0, pad / 2);
		menuList.addView(headName);
		itemsLayout = new LinearLayout(activity);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		menuList.addView(itemsLayout);
		messageItem = new MenuItemView(activity, 0, R.string.mine_message);
		messageItem.setId(R.id.msg_center);
		menuList.addView(messageItem);
		MenuItemView qrcodeItem = new MenuItemView(activity, 0, R.string.rq_mycode_titil);
		qrcodeItem.setId(R.id.user_qrcode);
		menuList.addView(qrcodeItem);
		MenuItemView settingItem = new MenuItemView(activity, 0, R.string.setting);
		settingItem.setId(R.id.setting);
		menuList.addView(settingItem);
		if (activity instanceof View.OnClickListener) {
			View.OnClickListener l = (View.OnClickListener) activity;
			headImage.setOnClickListener(l);
			messageItem.setOnClickListener(l);
			qrcodeItem.setOnClickListener(l);
			settingItem.setOnClickListener(l);
		}
		menuLayout = new ScrollView(activity);
		menuLayout.addView(menuList);
		menuLayout.setVisibility(View.INVISIBLE);
		addView(menuLayout, new LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * CONTENT_SHIFT),
				LayoutParams.MATCH_PARENT, Gravity.LEFT));
		refreshHeader();
	}

	/** Moves the window's content into this menu. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		contentView = decor.getChildAt(0);
		decor.removeView(contentView);
		addView(contentView);
		decor.addView(this);
	}

	public void setBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setMenuListener(MenuListener listener) {
		menuListener = listener;
	}

	/** The content's size, as a share of full size, while the menu is open. */
	public void setScaleValue(float scale) {
		scaleValue = scale;
	}

	public void setBackgroundElement(MenuBackgroundElement element) {
		backgroundLayer.addView(element);
	}

	/** The element drifts as the menu opens. */
	public void setOtherViews(MenuBackgroundElement element) {
		movingElements.add(element);
	}

	/** The view (over the content) fades out as the menu opens. */
	public void setotherFrontViews(View view) {
		frontViews.add(view);
	}

	public void addMenuItem(MenuItemView item, int direction) {
		itemsLayout.addView(item);
	}

	public void setSwipeDirectionDisable(int direction) {
		swipeDisabled[direction] = true;
	}

	public void setSwipeDirectionEnable(int direction) {
		swipeDisabled[direction] = false;
	}

	public void setCenterUnreadMsgVisibility(int visibility) {
		messageItem.setUnreadMsgVisibility(visibility);
	}

	/** Shows the user's current head picture and nickname. */
	public void refreshHeader() {
		ImageLoaderHelper.getInstance().displayImage(UserInfo.getInstance().avatar, headImage, R.drawable.user60_60,
				true, null);
		headName.setText(UserInfo.getInstance().nick_name);
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean isMenuShowing() {
		return opened;
	}

	public boolean isInTransition() {
		return dragging || (animator != null && animator.isRunning());
	}

	public void openMenu(int direction) {
		animateTo(1);
	}

	public void closeMenu() {
		animateTo(0);
	}

	/** Closes at once, without animation. */
	public void resetMenu() {
		if (animator != null)
			animator.cancel();
		setOpenFraction(0);
		settled(0);
	}

	/** Lets go of the activity's views. */
	public void release() {
		if (animator != null)
			animator.cancel();
		menuListener = null;
		frontViews.clear();
		movingElements.clear();
	}

	/** Drops the drawing layer the content used while moving. */
	public void afterMenuClosed() {
		if (contentView != null)
			contentView.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	private void setOpenFraction(float fraction) {
		openFraction = fraction;
		menuLayout.setVisibility(fraction > 0 ? View.VISIBLE : View.INVISIBLE);
		menuLayout.setAlpha(fraction);
		menuLayout.setTranslationX(-menuLayout.getWidth() * 0.3f * (1 - fraction));
		if (contentView != null) {
			float scale = 1 - (1 - scaleValue) * fraction;
			contentView.setPivotX(0);
			contentView.setPivotY(getHeight() / 2f);
			contentView.setScaleX(scale);
			contentView.setScaleY(scale);
			contentView.setTranslationX(getWidth() * CONTENT_SHIFT * fraction);
		}
		for (View v : frontViews)
			v.setAlpha(1 - fraction);
		for (MenuBackgroundElement e : movingElements)
			e.setOpenFraction(fraction);
	}

	private void animateTo(final float target) {
		if (animator != null)
			animator.cancel();
		if (contentView != null && target > 0)
			contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		animator = ValueAnimator.ofFloat(openFraction, target);
		animator.setDuration((long) (ANIMATION_MS * Math.abs(target - openFraction)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenFraction((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled)
					settled(target);
			}
		});
		animator.start();
	}

	private void settled(float fraction) {
		boolean nowOpen = fraction > 0;
		if (nowOpen == opened)
			return;
		opened = nowOpen;
		if (menuListener != null) {
			if (opened)
				menuListener.onMenuOpened();
			else
				menuListener.onMenuClosed();
		}
	}

	/** True when the point falls on the (shrunken) content. */
	private boolean onContent(MotionEvent ev) {
		return ev.getX() > getWidth() * CONTENT_SHIFT * openFraction;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downFraction = openFraction;
			dragging = false;
			touchPossible = opened ? onContent(ev) : !swipeDisabled[0];
			if (opened && touchPossible)
				return true;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (touchPossible && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (opened ? dx < 0 : dx > 0)) {
				dragging = true;
				if (animator != null)
					animator.cancel();
				if (contentView != null)
					contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				if (!opened) {
					// The content's views lose the touch they had started on.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (dragging) {
				float fraction = downFraction + dx / (getWidth() * CONTENT_SHIFT);
				setOpenFraction(Math.max(0, Math.min(1, fraction)));
				return true;
			}
			if (opened && touchPossible)
				return true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				animateTo(openFraction > 0.5f ? 1 : 0);
				return true;
			}
			if (opened && touchPossible) {
				closeMenu();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
