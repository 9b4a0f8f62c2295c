package lww.wecircle.dateselector.animation.widget;

/**
 * Hears the date picked in a DateSelectorDialog, as "yyyy-MM-dd".
 */
public interface OnDateSelectListener {
	public void onDateSelected(String date);
}
