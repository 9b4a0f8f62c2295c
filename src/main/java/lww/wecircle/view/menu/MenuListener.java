package lww.wecircle.view.menu;

/**
 * Hears a SlidingMenu finish opening and finish closing.
 */
public interface MenuListener {
	public void onMenuOpened();

	public void onMenuClosed();
}
