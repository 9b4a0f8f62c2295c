package lww.wecircle.net;

/**
 * A server reply {"code": ..., "msg": ..., "data": ...} as Gson reads it; code 0 is success.
 */
public class Response<T> {
	private int code;
	private String msg;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
