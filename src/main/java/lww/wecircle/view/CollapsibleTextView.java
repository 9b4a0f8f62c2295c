package lww.wecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lww.wecircle.R;

/**
 * A text (R.id.desc_tv) that, when longer than its line limit, shows only those lines with a
 * toggle below it to expand and collapse it (ExpandToggleRunnable). toggleState: 0 short text,
 * 1 collapsed, 2 expanded.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	BaseTextView descText;
	TextView toggleText;
	int toggleState;
	int collapsedMaxLines = 5;
	String expandLabel = "Full text";
	String collapseLabel = "Collapse";
	private boolean lineCountChecked = true;
	/** The "use" handed to the smiley parser (see BaseTextView). */
	private int model = 2;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		descText = new BaseTextView(context);
		descText.setId(R.id.desc_tv);
		addView(descText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggleText = new TextView(context);
		toggleText.setTextColor(0xFF2A8CE6);
		toggleText.setVisibility(View.GONE);
		toggleText.setOnClickListener(this);
		addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setModel(int model) {
		this.model = model;
	}

	public void setLine(int lines) {
		collapsedMaxLines = lines;
	}

	public void setDesc(CharSequence text) {
		descText.setText(text);
		startLineCheck();
	}

	public void setDesc(String text, View.OnClickListener listener, TextView.BufferType type) {
		descText.setClickableText(text, listener, type, model);
		startLineCheck();
	}

	private void startLineCheck() {
		toggleState = 0;
		descText.setMaxLines(Integer.MAX_VALUE);
		toggleText.setVisibility(View.GONE);
		lineCountChecked = false;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The full text has been laid out once; a text over the limit starts collapsed.
		if (!lineCountChecked) {
			lineCountChecked = true;
			if (descText.getLineCount() > collapsedMaxLines) {
				toggleState = 2;
				post(new ExpandToggleRunnable(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		post(new ExpandToggleRunnable(this));
	}
}
