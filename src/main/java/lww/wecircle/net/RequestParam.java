/*
 * Names the two HTTP request methods as a nested enum.
 */
package lww.wecircle.net;

public class RequestParam {

	public enum RequestType
	{
		POST,GET
	};

}
