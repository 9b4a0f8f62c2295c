package lww.wecircle.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a text with the part a search matched in a highlight colour.
 */
public class ColorTextView extends TextView {

	private static final int MATCH_COLOR = 0xFF2A8CE6;

	public ColorTextView(Context context) {
		super(context);
	}

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Highlights the first place match stands in text, ignoring case. */
	public void setMatchText(String text, String match) {
		SpannableString s = new SpannableString(text);
		if (match != null && match.length() > 0) {
			int start = text.toLowerCase().indexOf(match.toLowerCase());
			if (start >= 0)
				s.setSpan(new ForegroundColorSpan(MATCH_COLOR), start, start + match.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(s);
	}

	/** substring is a piece cut from text itself. */
	public void setMatchSubstring(String text, String substring) {
		setMatchText(text, substring);
	}
}
