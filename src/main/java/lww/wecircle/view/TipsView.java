/*
 * Tips icon that shows or hides a popup of tip text when tapped. Showing the popup starts a
 * 30-second timer whose TipsHideTask sends message 1113 to the handler given in setHandler. Hiding
 * it through toggle or dismiss cancels that timer. The popup is placed a fortieth of the screen
 * width from the left, and offset down by half the height difference between the grandparent view
 * and this view.
 */
package lww.wecircle.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

public class TipsView extends RelativeLayout implements View.OnClickListener{
	private Timer hideTimer;
	private TimerTask hideTask;
	private int screenWidth;
	private PopupWindow popup;
	private ImageView tipsImage;
	Handler handler;
	
	public TipsView(Context context) {
		super(context);
		View inflate = inflate(context, R.layout.tipsiv_layout, this);
		tipsImage = (ImageView)inflate.findViewById(R.id.tips_iv);
		// The context must be an Activity for the popup to be created.
		popup = UiTools.createTipsPopup((Activity)context);
		tipsImage.setOnClickListener(this);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}
	//定时hide
	private void scheduleHide() {
		// Cancelling first means repeated shows keep only one pending timer.
		cancelHide();
		hideTimer = new Timer();
		hideTask = new TipsHideTask(this);
		// The Timer runs the task on its own thread, so TipsHideTask posts a message to the
		// handler instead of touching views.
		hideTimer.schedule(hideTask, 30000);
	}
	//取消hide
	private void cancelHide() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
	}
	//关闭popwindow
	public void dismiss() {
		if (popup.isShowing()) {
			popup.dismiss();
			cancelHide();
		}
	}
	//切换popwindow显示
	public void toggle() {
		if (popup.isShowing()) {
			cancelHide();
			popup.dismiss();
		} else {
			scheduleHide();
			// For example, a 1080-pixel-wide screen gives an x offset of 27, and a 200-pixel
			// grandparent with an 80-pixel view gives a y offset of 60.
			popup.showAsDropDown(this, screenWidth/40, (UiTools.measureViewHeight((View) this.getParent().getParent())-UiTools.measureViewHeight(this))/2);
		}
	}
	//设置触发事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tips_iv:
			toggle();
			break;
		default:
			break;
		}
	}
	//设置handle
	public void setHandler(Handler handler){
		this.handler=handler;
	}
	
	/**
	 * The text goes into the popup's content view, so it applies the next time the popup is shown
	 * and also while it is showing.
	 */
	public void setTipsText(String text) {
		TextView tips_content = (TextView)popup.getContentView().findViewById(R.id.tips_content);
		tips_content.setText(text);
	}
}
