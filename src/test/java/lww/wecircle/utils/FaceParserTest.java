/*
 * Checks both forms of FaceParser.parse on the same text: the span form turns only a known smiley
 * code into an image, and the plain form replaces that code with a fixed label.
 */
package lww.wecircle.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceParserTest {

	@Test
	public void knownSmileyCodesBecomeImagesAndUnknownOnesStayText() {
		SpannableString s = FaceParser.getInstance().parse(RuntimeEnvironment.getApplication(),
				"hi[smiley_3][smiley_999]", 2);
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		// [smiley_3] covers characters 2 to 12, right after "hi"; [smiley_999] gets no span.
		assertEquals(2, s.getSpanStart(spans[0]));
		assertEquals(12, s.getSpanEnd(spans[0]));
		assertEquals("hi[smiley][smiley_999]", FaceParser.getInstance().parse("hi[smiley_3][smiley_999]"));
	}
}
