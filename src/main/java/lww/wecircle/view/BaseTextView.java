package lww.wecircle.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

import lww.wecircle.utils.FaceParser;

/**
 * TextView for user text: smiley codes show as images (FaceParser, "use" as there) and web
 * addresses open in the app's browser when tapped.
 */
public class BaseTextView extends TextView {

	Context context;
	/** Taken by setClickableText when it is given no listener of its own. */
	private OnClickListener clickListener2;

	public BaseTextView(Context context) {
		super(context);
		this.context = context;
	}

	public BaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setOnTouchDownClickListener(OnClickListener listener) {
		clickListener2 = listener;
	}

	/** Smileys and links; a listener, if given, takes ordinary clicks on the view. */
	public void setRichText(String text, OnClickListener listener, BufferType type, int use) {
		if (listener != null)
			setOnClickListener(listener);
		setText(buildText(text, use), type);
		setMovementMethod(TouchLinkMovement.getInstance());
	}

	/** Smileys and links; a tap anywhere else on the text goes to the listener. */
	public void setClickableText(String text, OnClickListener listener, BufferType type, int use) {
		SpannableString s = buildText(text, use);
		if (listener == null)
			listener = clickListener2;
		if (listener != null)
			s.setSpan(new ListenerClickableSpan(listener), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(s, type);
		setMovementMethod(TouchLinkMovement.getInstance());
	}

	private SpannableString buildText(String text, int use) {
		SpannableString s = FaceParser.getInstance().parse(context, text, use);
		Matcher m = Patterns.WEB_URL.matcher(s);
		while (m.find()) {
			s.setSpan(new ListenerClickableSpan(new BaseTextViewClickListener(this, m.group())), m.start(),
					m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}
}
