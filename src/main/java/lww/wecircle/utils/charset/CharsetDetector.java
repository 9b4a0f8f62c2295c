package lww.wecircle.utils.charset;

import android.icu.text.Transliterator;

import java.util.HashSet;
import java.util.Set;

/**
 * Spells names in Latin letters (Chinese characters as pinyin without tones, e.g. "张三" gives
 * "zhangsan"). The spelling sorts names and picks their index letter; one whose first character is
 * not an allowed index letter is put under "#".
 */
public class CharsetDetector {

	private static Set charsets = new HashSet();
	private static Transliterator transliterator;

	public static void setCharsets(Set allowed) {
		charsets = allowed;
	}

	/**
	 * The spellings of text, most likely first.
	 */
	public static synchronized String[] detect(String text) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		String spelled = transliterator.transliterate(text).replaceAll("\\s+", "");
		if (spelled.length() == 0 || !charsets.contains(Character.valueOf(spelled.charAt(0)))) {
			spelled = "#" + spelled;
		}
		return new String[] { spelled };
	}
}
