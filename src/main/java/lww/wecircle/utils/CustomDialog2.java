/*
 * A plain Dialog built with a theme resource, adding no behaviour of its own.
 */
package lww.wecircle.utils;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog2 extends Dialog {

	public CustomDialog2(Context context, int theme) {
		super(context, theme);
	}
}
