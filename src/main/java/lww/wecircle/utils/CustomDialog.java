/*
 * A plain Dialog subclass built with a theme resource; it adds no behaviour of its own.
 */
package lww.wecircle.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {

	/**
	 * @param context
	 * @param theme
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
