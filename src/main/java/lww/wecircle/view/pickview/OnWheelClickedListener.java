package lww.wecircle.view.pickview;

/**
 * Told which item of a wheel was tapped; the wheel itself does not move to it.
 */
public interface OnWheelClickedListener {
	public void onItemClicked(WheelView wheel, int itemIndex);
}
