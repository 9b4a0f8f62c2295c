/*
 * Callback that hands a single string result to its receiver.
 */
package lww.wecircle.utils;

public interface ResultCallback {

    public void onResult(String result);
}
