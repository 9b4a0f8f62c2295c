package lww.wecircle.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;

/**
 * Small dialogs built on dialog_utils: a message, then only the parts each kind shows. Buttons
 * handed a listener report to it; "no" just closes the dialog unless said otherwise.
 */
public class DialogUtils {

	private static Dialog create(Activity act, CharSequence text, int... shown) {
		final Dialog dialog = new Dialog(act, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.dialog_utils);
		((TextView) dialog.findViewById(R.id.dialog_text)).setText(text);
		for (int id : shown)
			dialog.findViewById(id).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/** Notice with one "I know" button, which closes it and then tells the listener. */
	public static Dialog createNoticeDialog(Activity act, CharSequence text, final View.OnClickListener l) {
		final Dialog dialog = create(act, text, R.id.dialog_tv_ikonw);
		dialog.findViewById(R.id.yes).setVisibility(View.GONE);
		dialog.findViewById(R.id.no).setVisibility(View.GONE);
		dialog.findViewById(R.id.dialog_tv_ikonw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				l.onClick(v);
			}
		});
		return dialog;
	}

	public static Dialog createNoticeDialog(Activity act, int textRes, View.OnClickListener l) {
		return createNoticeDialog(act, act.getString(textRes), l);
	}

	/** Notice whose confirm button goes to the listener. */
	public static Dialog createNoticeDialog(Activity act, int textRes, View.OnClickListener l, int buttons) {
		return createConfirmDialog(act, textRes, l, buttons);
	}

	/** Usage notice with a "don't remind me again" box; the confirm button carries tag. */
	public static Dialog createNoticeDialog(Activity act, String text, View.OnClickListener l, Object tag) {
		Dialog dialog = create(act, text, R.id.checkbox);
		dialog.findViewById(R.id.yes).setTag(tag);
		dialog.findViewById(R.id.yes).setOnClickListener(l);
		return dialog;
	}

	public static Dialog createConfirmDialog(Activity act, int textRes, View.OnClickListener l, int buttons) {
		Dialog dialog = create(act, act.getString(textRes));
		dialog.findViewById(R.id.yes).setOnClickListener(l);
		return dialog;
	}

	/** Asks for a reason in the edt field; confirm goes to the listener. */
	public static Dialog createInputDialog(Activity act, View.OnClickListener l) {
		Dialog dialog = create(act, act.getString(R.string.reason), R.id.edt);
		dialog.findViewById(R.id.yes).setOnClickListener(l);
		return dialog;
	}

	/** Confirms making (set true) or stopping nickname being a super manager. */
	public static Dialog createManagerDialog(Activity act, View.OnClickListener l, boolean set, String nickname) {
		Dialog dialog = create(act, act.getString(set ? R.string.dialog_set_supermanager
				: R.string.dialog_cancel_supermanager, nickname));
		dialog.findViewById(R.id.yes).setOnClickListener(l);
		return dialog;
	}

	/** Shows the address; confirm opens a new mail to it. */
	public static Dialog createEmailDialog(final Activity act, final String email, View.OnClickListener l) {
		final Dialog dialog = create(act, email);
		((TextView) dialog.findViewById(R.id.yes)).setText(R.string.dialog_send_email);
		dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				act.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
			}
		});
		return dialog;
	}

	/** Call (yes), text (yes_note) or cancel (no); all three go to the listener. */
	public static Dialog createPhoneDialog(Activity act, String phone, View.OnClickListener l) {
		Dialog dialog = create(act, phone, R.id.yes_note);
		((TextView) dialog.findViewById(R.id.yes)).setText(R.string.dialog_call);
		dialog.findViewById(R.id.yes).setOnClickListener(l);
		dialog.findViewById(R.id.yes_note).setOnClickListener(l);
		dialog.findViewById(R.id.no).setOnClickListener(l);
		return dialog;
	}
}
