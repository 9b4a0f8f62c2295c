/*
 * Gets a request's unparsed response text when no parser is set.
 */
package lww.wecircle.net;

/**
 * @description 请求响应之后的回调接口
 */
public interface ResponseListener
{
	public void onResult(Object result);
}
