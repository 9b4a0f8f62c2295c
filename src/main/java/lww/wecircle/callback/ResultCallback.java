package lww.wecircle.callback;

/**
 * 回调接口，需要实现onResult方法。
 * @param <T> 回调对象的数据类型。
 */
public interface ResultCallback<T> {
	/**
	 * Takes one result of type T and declares no checked exception.
	 */
	public void onResult(T result);
}
