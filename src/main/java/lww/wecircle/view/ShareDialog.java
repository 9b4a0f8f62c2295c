/*
 * Builds a single-choice share dialog with four targets and opens it on demand. A choice is
 * handled by ShareItemClickListener, which posts the dialog's dismissal through this object's
 * handler.
 */
package lww.wecircle.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import lww.wecircle.R;

public class ShareDialog {
	private Activity activity;
	private AlertDialog.Builder dialogBuilder;
	Handler handler = new Handler();

	@SuppressLint("NewApi")
	public ShareDialog(Context context, final String newsId, final String circleId, final String shareTitle,
			final String shareContent) {
		// The context must be an Activity; it is kept so that show can check isFinishing.
		activity = (Activity) context;

		dialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
		String[] array = { //
				context.getString(R.string.share_to_circle), //
				context.getString(R.string.share_to_qzone), //
				context.getString(R.string.share_to_wechat), //
				context.getString(R.string.share_to_weibo) //
		};
		// The value -1 starts the list with no item checked.
		dialogBuilder.setSingleChoiceItems(array, -1, new ShareItemClickListener(this, context, newsId, circleId,
				shareTitle, shareContent));
	}

	public void show() {
		if (dialogBuilder != null && activity != null && !activity.isFinishing()) {
			// Each call to show creates a new dialog from the builder.
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		}
	}

}
