/*
 * Builds the dialog's layout in code: three equally wide wheels in a row above a confirm button.
 * Wheel positions are indexes, turned into a year by adding 1900 and into a month or day by adding
 * one. Scrolling or clicking the year or month wheel refills the day wheel with that month's
 * length, and confirming closes the dialog before passing the formatted date on.
 */
package lww.wecircle.dateselector.animation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelTextAdapter;
import lww.wecircle.view.pickview.WheelView;

/**
 * Date picker dialog: year, month and day wheels (the days follow the month and year) and a
 * confirm button that hands the date to the listener as "yyyy-MM-dd".
 */
public class DateSelectorDialog extends Dialog implements WheelScrollListener, OnWheelClickedListener,
		View.OnClickListener {

	/**
	 * Year wheel item 0 is this year, so item i stands for 1900 + i.
	 */
	private static final int FIRST_YEAR = 1900;

	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final WheelTextAdapter dayAdapter;
	private OnDateSelectListener listener;

	public static DateSelectorDialog create(Context context) {
		return new DateSelectorDialog(context);
	}

	private DateSelectorDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The last year offered is the current one, read once when the dialog is built.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		yearWheel = new WheelView(context);
		monthWheel = new WheelView(context);
		dayWheel = new WheelView(context);
		yearWheel.setViewAdapter(new WheelTextAdapter(context, yearWheel, numbers(FIRST_YEAR, thisYear), this, this));
		monthWheel.setViewAdapter(new WheelTextAdapter(context, monthWheel, numbers(1, 12), this, this));
		// Kept as a field so updateDays can replace its items; it holds 31 days until a year or
		// month is chosen.
		dayAdapter = new WheelTextAdapter(context, dayWheel, numbers(1, 31), this, this);
		dayWheel.setViewAdapter(dayAdapter);
		// Index 90 preselects 1990.
		yearWheel.setCurrentItem(1990 - FIRST_YEAR);

		LinearLayout wheels = new LinearLayout(context);
		// Zero width with weight 1 gives each wheel a third of the row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		wheels.addView(yearWheel, params);
		wheels.addView(monthWheel, params);
		wheels.addView(dayWheel, params);
		Button confirmButton = new Button(context);
		confirmButton.setText(android.R.string.ok);
		confirmButton.setOnClickListener(this);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(wheels);
		root.addView(confirmButton);
		setContentView(root);
	}

	private static String[] numbers(int from, int to) {
		// Both ends are included: numbers(1, 12) gives twelve strings, "1" to "12".
		String[] texts = new String[to - from + 1];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(from + i);
		return texts;
	}

	public void setOnDateSelectListener(OnDateSelectListener listener) {
		this.listener = listener;
	}

	/** The day wheel gets as many days as the chosen month has. */
	private void updateDays() {
		// The month index is zero-based like Calendar months, so it goes in unchanged: year item
		// 100 and month item 1 give February 2000, whose maximum is 29.
		int days = new GregorianCalendar(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter.setItems(numbers(1, days));
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// A day change cannot alter the month length, so only year and month trigger a refill.
		if (wheel != dayWheel)
			updateDays();
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		// Clicking moves the wheel to the item itself before the day count is recomputed.
		wheel.setCurrentItem(itemIndex);
		if (wheel != dayWheel)
			updateDays();
	}

	@Override
	public void onClick(View v) {
		// The dialog is already dismissed when the listener runs.
		dismiss();
		// Year item 90, month item 0 and day item 4 give "1990-01-05"; Locale.US keeps the digits
		// ASCII.
		if (listener != null)
			listener.onDateSelected(String.format(Locale.US, "%d-%02d-%02d", FIRST_YEAR + yearWheel.getCurrentItem(),
					monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));
	}
}
