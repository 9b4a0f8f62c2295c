/*
 * Callback interface that receives a view's layout-changed flag and its new edges.
 */
package lww.wecircle.view;

public interface LayoutChangeCallback {
	public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom);
}
