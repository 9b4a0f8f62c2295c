/*
 * Holds one phone number, sorts it into mobile, area-code landline or neither each time setPhone
 * runs, and renders it with grouping spaces. getDisplayPhone builds the display string lazily and
 * caches it until setPhone clears it. getHighlightSearchPhone relies on that same spacing to map a
 * match in the raw number onto the display text.
 */
package lww.wecircle.datamodel;

import android.text.TextUtils;

import java.io.Serializable;

import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.UiTools;

public class PhoneData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String phone;
	private String displayPhone;
	public int index;
	public int type;
	public int _id;
	public long time;
	public boolean isQueryLocation;
	public String area;
	public String corp;
	public boolean isInvite;

	public PhoneData() {
	}

	public PhoneData(String phone, int type, int _id) {
		this.type = type;
		this._id = _id;
		setPhone(phone);
	}

	/**
	 * Mobile is tested first, so a number that passes both UiTools checks counts as mobile; a
	 * landline must also be 11 or 12 characters long.
	 */
	private int getTone(String phone) {
		if (phone != null && !TextUtils.isEmpty(phone)) {
			if (UiTools.isPhoneNumber(phone)) {
				return PhoneData.TONE_MOBILE;
			} else if ((phone.length() == 11 || phone.length() == 12)
					&& UiTools.isAreaCode(phone)) {
				return PhoneData.TONE_TELPHONE;
			}
		}
		return PhoneData.TONE_NONE;
	}

	public static final int TONE_NONE = 0;
	public static final int TONE_MOBILE = 1;
	public static final int TONE_TELPHONE = 2;
	public int tone = TONE_NONE;

	public static final String[] TYPE_STRING = { "\u81ea\u5b9a\u4e49",
			"\u5bb6\u5ead", "\u624b\u673a",
			"\u5de5\u4f5c", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "" };

	public String getDisplayPhone() {
		if (displayPhone == null) {
			if (tone == TONE_MOBILE) {
				// A mobile number is grouped 3-4-4, so 12345678901 becomes "123 4567 8901".
				displayPhone = String.format("%s %s %s", phone.substring(0, 3),
						phone.substring(3, 7), phone.subSequence(7, 11));
			} else if (tone == TONE_TELPHONE) {
				// A second digit above '2' gives a four-character prefix: 05711234567 becomes
				// "0571 1234567", while 01012345678 becomes "010 12345678".
				int j = 3;
				if (phone.charAt(1) > '2') {
					j = 4;
				}
				displayPhone = String.format("%s %s", phone.substring(0, j),
						phone.substring(j));
			} else {
				displayPhone = phone;
			}
		}
		return displayPhone;
	}

	public String getHighlightSearchPhone(String highlightText) {
		try {
			int start = -1;
			int end = 1;
			if (highlightText != null) {
				int j = 3;
				start = phone.indexOf(highlightText);
				end = start + highlightText.length();
				// shift the indexes past the spaces inserted by getDisplayPhone()
				if (tone == TONE_MOBILE) {
					// Example: for 12345678901 and "4567", start 3 and end 7 become 4 and 8, which
					// picks "4567" out of "123 4567 8901". A match that spans a gap keeps the
					// space.
					if (end > 7) {
						end += 2;
					} else if (end > 3) {
						end += 1;
					}
					if (start >= 7) {
						start += 2;
					} else if (start >= 3) {
						start += 1;
					}
				} else if (tone == TONE_TELPHONE) {
					if (phone.charAt(1) > '2') {
						j = 4;
					}
					if (start >= j) {
						start++;
					}
					if (end > j) {
						end++;
					}
				}
				// If the text is not in the number, start is -1 and substring throws; the catch
				// logs the failure and the text is returned unchanged.
				highlightText = getDisplayPhone().substring(start, end);
			}
			return highlightText;
		} catch (Exception e) {
			DebugLog.logDebug(PhoneData.class.getSimpleName(), "phone:" + phone
					+ " highlightText:" + highlightText);
			DebugLog.logInfo(PhoneData.class.getSimpleName(),
					"getHighlightSearchPhone error:" + e.toString());
		}
		return highlightText;
	}

	/**
	 * Recomputes tone and drops the cached display string, so the next getDisplayPhone formats the
	 * new number.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
		tone = getTone(phone);
		displayPhone = null;
	}

	public String getPhone() {
		return phone;
	}
}
