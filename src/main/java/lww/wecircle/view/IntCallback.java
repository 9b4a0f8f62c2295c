/*
 * Callback interface that reports a new integer value to its implementer.
 */
package lww.wecircle.view;

public interface IntCallback {
	public void onValueChanged(int nv);
}
