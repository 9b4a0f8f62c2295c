package lww.wecircle.activity.swipebacklib;

/**
 * Hears a SwipeBackLayout: a swipe starting, its state (SwipeBackLayout.STATE_*), how far the
 * screen has moved (0 to 1), and the swipe completing, after which the screen should close.
 */
public interface SwipeBackListener {
	public void onSwipeStart();

	public void onStateChanged(int state);

	public void onScroll(int state, float percent);

	public void onSwipeBack();
}
