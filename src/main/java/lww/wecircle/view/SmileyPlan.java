package lww.wecircle.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.elvoto.activity.SmileyClickListener;
import lww.wecircle.utils.SmileyResolver;

/**
 * The smiley panel: a button per smiley in rows of seven, each button's id being the smiley's
 * number (the N of "[smiley_N]"), all going to one click listener. Until a screen sets its own, a
 * tapped smiley goes at the end of the screen's text field (the view with id edittext).
 */
public class SmileyPlan extends ScrollView {

	private static final int COLUMNS = 7;
	private static final int MAX_SMILEYS = 200;

	private final LinearLayout rows;

	public SmileyPlan(Context context) {
		this(context, null);
	}

	public SmileyPlan(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
		setSmileyOnClickListener(new SmileyClickListener((Activity) context));
	}

	/** Builds the buttons (once) and gives them the listener. */
	public void setSmileyOnClickListener(View.OnClickListener listener) {
		if (rows.getChildCount() == 0)
			addSmileys();
		for (int i = 0; i < rows.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++)
				row.getChildAt(j).setOnClickListener(listener);
		}
	}

	private void addSmileys() {
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		LinearLayout row = null;
		for (int i = 0; i < MAX_SMILEYS; i++) {
			int resId;
			try {
				resId = SmileyResolver.getSmileyResId(i);
			} catch (Exception e) {
				continue; // no smiley with this number
			}
			if (row == null || row.getChildCount() == COLUMNS) {
				row = new LinearLayout(getContext());
				row.setWeightSum(COLUMNS);
				rows.addView(row);
			}
			ImageView button = new ImageView(getContext());
			button.setId(i);
			button.setImageResource(resId);
			button.setPadding(pad, pad, pad, pad);
			row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
