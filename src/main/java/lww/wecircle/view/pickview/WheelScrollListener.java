package lww.wecircle.view.pickview;

/**
 * Told when the user starts turning a wheel and when it has settled on an item.
 */
public interface WheelScrollListener {
	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}
