/*
 * Builds the dialog in code as a vertical, centred column: a prompt line, an optional amount line,
 * and a full-width GridPasswordView. Callers set the prompt and a listener afterwards. The
 * listener and password calls go straight to the grid view, which getPasswordView also returns.
 */
package lww.wecircle.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.gridpassword.GridPasswordView;

/**
 * Asks for the 6-digit wallet password, showing a prompt and, unless it is "0", the sum to pay.
 */
public class PasswordDialog extends Dialog {
	private final TextView promptView;
	private final GridPasswordView passwordView;

	public PasswordDialog(Activity activity, String sum) {
		super(activity, R.style.Theme_Dialog);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 16 dp converted to pixels for this screen; at density 2 the padding is 32 px on each
		// side.
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		promptView = new TextView(activity);
		layout.addView(promptView);
		// The amount line is added only when sum is not exactly "0", so a zero-sum request shows
		// just the prompt and the grid. The amount text is shown as given, after a yuan sign.
		if (!"0".equals(sum)) {
			TextView sumView = new TextView(activity);
			sumView.setText("￥" + sum);
			layout.addView(sumView);
		}
		passwordView = new GridPasswordView(activity);
		layout.addView(passwordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	public void setPrompt(CharSequence prompt) {
		promptView.setText(prompt);
	}

	public void setPasswordListener(GridPasswordView.PasswordInputListener listener) {
		passwordView.setOnPasswordChangedListener(listener);
	}

	public GridPasswordView getPasswordView() {
		return passwordView;
	}

	public void setPassword(String password) {
		passwordView.setPassword(password);
	}
}
