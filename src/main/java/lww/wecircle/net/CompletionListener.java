/*
 * Argument-free callback invoked once some piece of work has finished.
 */
package lww.wecircle.net;

/**
 * @description 用于做完某件事情之后的回调
 */
public interface CompletionListener
{
	 public void onFinished();
}
