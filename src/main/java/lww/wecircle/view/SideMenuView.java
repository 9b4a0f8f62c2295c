package lww.wecircle.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A tab on the right edge of a picker that switches between its list (model 1) and its grid
 * (model 2); its text tells what a tap does next.
 */
public class SideMenuView extends TextView {
	private int model = 1;
	private boolean tipShown;

	public SideMenuView(Context context) {
		super(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		setLayoutParams(lp);
		setGravity(Gravity.CENTER);
	}

	public void setSideListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	/** True until the tip has been shown once. */
	public boolean shouldShowTip() {
		return !tipShown;
	}

	public SideMenuView setTipText(String text) {
		setText(text);
		return this;
	}

	/** Keeps the tab within maxWidth and maxHeight of the screen. */
	public SideMenuView setTipBounds(int maxWidth, int minWidth, int maxHeight, int minHeight) {
		setMaxWidth(maxWidth);
		setMaxHeight(maxHeight);
		return this;
	}

	public void showTip() {
		tipShown = true;
		setVisibility(View.VISIBLE);
	}
}
