package lww.wecircle.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

/**
 * TextView listing people by nickname; each nickname opens that user's card in the circle.
 */
public class AnyClickableSpanTextView extends TextView {

	Context context;
	String circleId;
	String circleName;

	public AnyClickableSpanTextView(Context context) {
		super(context);
		this.context = context;
	}

	public AnyClickableSpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * nameMap maps each nickname to its user id; every place a nickname stands in the text becomes
	 * a link to that user.
	 */
	public void setClickableText(String text, Map<String, String> nameMap, String circleId, String circleName,
			BufferType type) {
		this.circleId = circleId;
		this.circleName = circleName;
		SpannableString s = new SpannableString(text);
		for (Map.Entry<String, String> e : nameMap.entrySet()) {
			if (e.getKey() == null || e.getKey().length() == 0)
				continue;
			int start = text.indexOf(e.getKey());
			while (start >= 0) {
				s.setSpan(new ClickableUserSpan(this, e.getValue()), start, start + e.getKey().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(e.getKey(), start + e.getKey().length());
			}
		}
		setText(s, type);
		setMovementMethod(TouchLinkMovement.getInstance());
	}

	public void setPraiseText(String text, Map<String, String> nameMap, String circleId, String circleName,
			BufferType type) {
		setClickableText(text, nameMap, circleId, circleName, type);
	}
}
