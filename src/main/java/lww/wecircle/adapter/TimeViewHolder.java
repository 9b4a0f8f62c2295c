/*
 * Holds the time and title text views of one time row.
 */
package lww.wecircle.adapter;

import android.widget.TextView;

final class TimeViewHolder {
	TextView timeText;
	TextView titleText;
}
