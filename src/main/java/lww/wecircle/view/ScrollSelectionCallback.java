package lww.wecircle.view;

/**
 * Asked to bring a list back to its top.
 */
public interface ScrollSelectionCallback {
	public void scrollToTop();
}
