/*
 * Builds the app's result dialog from one inflated layout. The setters store text, listeners and
 * content in fields and return the builder for chaining, and create() reads them all once to show
 * or hide views and wire buttons. A button with text but no listener is shown without a click
 * handler. The click listener classes keep a reference to the builder and read its listener fields
 * at click time, so those fields are package-private.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lww.wecircle.R;

/** 
 * android dialog
 */
public class DialogBuilder {
	private Context context;
	private String message;
	private String backText;
	private String confirmText;
	private String neutralText;
	private String title;
	private View contentView;
	private boolean showImage;
	private boolean singleMessage;
	private int dialogType;
	
	DialogInterface.OnClickListener backListener;
	DialogInterface.OnClickListener confirmListener;
	DialogInterface.OnClickListener neutralListener;
	/**
	 * showImage and singleMessage only take effect when type is not 1.
	 */
	public DialogBuilder(Context context, boolean showImage, boolean singleMessage, int type) {
		this.context = context;
		this.showImage = showImage;
		this.singleMessage = singleMessage;
		this.dialogType = type;
	}
	
	public CustomDialog create() {
		// The string is the layout inflater service name, the same value as
		// Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		
		CustomDialog customDialog =  new CustomDialog(context, R.style.rq_dialog);
		View layout = inflater.inflate(R.layout.rq_result_dialog, null);
		Window window = customDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
		// The minimum width is 90% of the display width, truncated: a 1080-pixel display gives
		// 972.
		int width = (int)(0.9 * screenWidth);
		layout.setMinimumWidth(width);
		customDialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
		// Type 1 hides the hint text and both images whatever showImage and singleMessage say, and
		// leaves the confirm button and message line as the layout defines them.
		if(dialogType==1){
			(layout.findViewById(R.id.tv_hint_dialog)).setVisibility(View.GONE);
			((ImageView) layout.findViewById(R.id.rq_dialog_image1)).setVisibility(View.GONE);
			((ImageView) layout.findViewById(R.id.iv_dialog_1)).setVisibility(View.GONE);
		}else{
			if (showImage) {
				((ImageView) layout.findViewById(R.id.rq_dialog_image1)).setVisibility(View.VISIBLE);
			} else {
				((ImageView) layout.findViewById(R.id.rq_dialog_image1)).setVisibility(View.GONE);
			}
			// Single-message mode hides the confirm button and lets dialog_message wrap. Setting
			// confirmText does not bring the button back, because create() only touches its
			// visibility to hide it when confirmText is null.
			if(singleMessage){
				((TextView) layout.findViewById(R.id.tv_hint_dialog)).setVisibility(View.GONE);
				((ImageView) layout.findViewById(R.id.iv_dialog_1)).setVisibility(View.GONE);
				((Button) layout.findViewById(R.id.rq_dialog_confirm)).setVisibility(View.GONE);
				((Button) layout.findViewById(R.id.dialog_message)).setSingleLine(false);
			}else{
				((TextView) layout.findViewById(R.id.tv_hint_dialog)).setVisibility(View.VISIBLE);
				((ImageView) layout.findViewById(R.id.iv_dialog_1)).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.rq_dialog_confirm)).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.dialog_message)).setSingleLine(true);
			}
		}
		
		// A message wins over contentView. The custom view is only inserted when no message is
		// set, and it replaces everything in rq_dialog_content.
		if (message != null) {
			((Button) layout.findViewById(R.id.dialog_message)).setText(message);
		} else if (contentView != null) {
			((LinearLayout) layout.findViewById(R.id.rq_dialog_content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.rq_dialog_content)).addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		// Without back text the back button is hidden. The listener is only wired when it is
		// non-null at the time create() runs.
		if (backText != null) {
			Button button = ((Button) layout.findViewById(R.id.rq_dialog_back));
			button.setText(backText);
			if (backListener != null) {
				// BackClickListener reads backListener when clicked, so a later setBackButton call
				// changes the callback of this dialog but not its button text.
				button.setOnClickListener(new BackClickListener(this, customDialog));
			}
		} else {
			layout.findViewById(R.id.rq_dialog_back).setVisibility(View.GONE);
		}
		
		if (confirmText != null) {
			Button button = ((Button) layout.findViewById(R.id.rq_dialog_confirm));
			button.setText(confirmText);
			if (confirmListener != null) {
				button.setOnClickListener(new ConfirmClickListener(this, customDialog));
			}
		} else {
			layout.findViewById(R.id.rq_dialog_confirm).setVisibility(View.GONE);
		}
		
		// The neutral button is the same dialog_message view that shows the message, so neutral
		// text set here replaces the message text. It stays visible when neutralText is null.
		if (neutralText != null) {
			Button button = ((Button) layout.findViewById(R.id.dialog_message));
			button.setText(neutralText);
			if (neutralListener != null) {
				button.setOnClickListener(new NeutralClickListener(this, customDialog));
			}
		}
		customDialog.setContentView(layout);
		return customDialog;
	}
	
	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public DialogBuilder setBackButton(String text, DialogInterface.OnClickListener backListener) {
		this.backText = text;
		this.backListener = backListener;
		return this;
	}

	/**
	 * 设置Title
	 * 
	 * @param str
	 * @return
	 */
	public DialogBuilder setTitle(String str) {
		this.title = str;
		return this;
	}


	public DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener neutralListener) {
		this.neutralText = text;
		this.neutralListener = neutralListener;
		return this;
	}
	
	/**
	 * The listener passed here becomes confirmListener, which ConfirmClickListener calls with
	 * BUTTON_POSITIVE.
	 */
	public DialogBuilder setConfirmButton(String text, DialogInterface.OnClickListener backListener) {
		this.confirmText = text;
		this.confirmListener = backListener;
		return this;
	}
}
