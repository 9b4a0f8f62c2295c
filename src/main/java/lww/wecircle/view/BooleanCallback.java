/*
 * Callback interface that reports a new boolean value to its implementer.
 */
package lww.wecircle.view;

public interface BooleanCallback {
	public void onValueChanged(boolean nv);
}
