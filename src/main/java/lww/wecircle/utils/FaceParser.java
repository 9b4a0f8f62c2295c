package lww.wecircle.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the smiley codes in chat and news text into images. A code is "[smiley_N]", N being the
 * smiley's number in SmileyIds (the id of its button in the smiley panel).
 */
public class FaceParser {

	private static final Pattern SMILEY = Pattern.compile("\\[smiley_(\\d+)\\]");
	/** Image side in dp for each use: 1 the input box, 2 list and detail text, 3 one-line summaries. */
	private static final int[] SIZES_DP = { 20, 24, 20, 16 };

	private static FaceParser instance;
	private Context context;

	public static synchronized FaceParser getInstance() {
		if (instance == null) {
			instance = new FaceParser();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Text with each known smiley code shown as its image; unknown codes stay as text.
	 */
	public SpannableString parse(Context context, CharSequence text, int use) {
		SpannableString result = new SpannableString(text == null ? "" : text);
		int size = (int) (SIZES_DP[use >= 0 && use < SIZES_DP.length ? use : 0]
				* context.getResources().getDisplayMetrics().density + 0.5f);
		Matcher m = SMILEY.matcher(result);
		while (m.find()) {
			int resId = resolve(m.group(1));
			if (resId != 0) {
				Drawable d = context.getResources().getDrawable(resId);
				d.setBounds(0, 0, size, size);
				result.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return result;
	}

	/**
	 * Plain text for places that show no images (notifications): each known code becomes "[smiley]".
	 */
	public String parse(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		Matcher m = SMILEY.matcher(text);
		while (m.find()) {
			m.appendReplacement(sb, resolve(m.group(1)) != 0 ? "[smiley]" : Matcher.quoteReplacement(m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private int resolve(String number) {
		try {
			return SmileyResolver.getSmileyResId(Integer.parseInt(number));
		} catch (Exception e) {
			return 0;
		}
	}
}
