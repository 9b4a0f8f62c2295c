/*
 * EditText that toggles a copy-menu popup on each long press. The popup comes from
 * UiTools.createCopyMenuPopup with an EditMenuClickListener bound to this view, and it is shown
 * centred on the screen.
 */
package lww.wecircle.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import lww.wecircle.utils.UiTools;

public class MyEditText extends EditText implements View.OnLongClickListener {
	PopupWindow popupWindow;
	Context context;
	View.OnClickListener popupClickListener = new EditMenuClickListener(this);

	public MyEditText(Context context) {

		this(context, null);
		this.context=context;
	}
	/**
	 * The context must be an Activity, or the cast throws ClassCastException. Only this
	 * constructor builds the popup and registers the long-click listener; the one-argument form
	 * reaches it through this(context, null).
	 */
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		popupWindow =UiTools.createCopyMenuPopup((Activity) context, true, popupClickListener);
		setOnLongClickListener(this);
		this.context=context;
	 
	}
	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		
	}
	 
	 

	@Override
	public boolean onLongClick(View v) {
		if(popupWindow.isShowing()){
			
			popupWindow.dismiss();
			
		}else{
			
			popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);	
		}
		// Returning true consumes the long press, so EditText's own long-press handling does not
		// run.
		return true;
	}
	

}
