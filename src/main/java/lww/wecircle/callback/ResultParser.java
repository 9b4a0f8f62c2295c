package lww.wecircle.callback;

/**
 * 结果解析器，需要实现parse方法。
 * @param <T> 解析结果的数据类型。
 */
public abstract class ResultParser<T> {
	/**
	 * Shown implementations return a SparseArray keyed by result code.
	 */
	public abstract T parse(String result);
}
