/*
 * Maps the smiley codes to drawable ids, one public constant per smiley, 24 in all, numbered 1 to
 * 24. Each constant copies R.drawable.smiley_N under the same name, so a field's number and its
 * drawable's number always agree. Adding a smiley takes both a new drawable and a field here that
 * follows the same pattern.
 */
package lww.wecircle;

/**
 * The smiley images, read by name through SmileyResolver: field smiley_N holds the drawable of
 * the code "[smiley_N]".
 */
public class SmileyIds {
	/**
	 * Numbering starts at 1; there is no smiley_0.
	 */
	public static final int smiley_1 = R.drawable.smiley_1;
	public static final int smiley_2 = R.drawable.smiley_2;
	public static final int smiley_3 = R.drawable.smiley_3;
	public static final int smiley_4 = R.drawable.smiley_4;
	public static final int smiley_5 = R.drawable.smiley_5;
	public static final int smiley_6 = R.drawable.smiley_6;
	public static final int smiley_7 = R.drawable.smiley_7;
	public static final int smiley_8 = R.drawable.smiley_8;
	public static final int smiley_9 = R.drawable.smiley_9;
	public static final int smiley_10 = R.drawable.smiley_10;
	public static final int smiley_11 = R.drawable.smiley_11;
	public static final int smiley_12 = R.drawable.smiley_12;
	public static final int smiley_13 = R.drawable.smiley_13;
	public static final int smiley_14 = R.drawable.smiley_14;
	public static final int smiley_15 = R.drawable.smiley_15;
	public static final int smiley_16 = R.drawable.smiley_16;
	public static final int smiley_17 = R.drawable.smiley_17;
	public static final int smiley_18 = R.drawable.smiley_18;
	public static final int smiley_19 = R.drawable.smiley_19;
	public static final int smiley_20 = R.drawable.smiley_20;
	public static final int smiley_21 = R.drawable.smiley_21;
	public static final int smiley_22 = R.drawable.smiley_22;
	public static final int smiley_23 = R.drawable.smiley_23;
	/**
	 * smiley_24 is the last field, so no higher code has an image.
	 */
	public static final int smiley_24 = R.drawable.smiley_24;
}
