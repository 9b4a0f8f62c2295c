/*
 * Callback interface that receives a position together with its page, row and column.
 */
package lww.wecircle.view;

public interface BoundsCallback {
	public void onBoundsChanged(int position, int page, int row, int column);
}
