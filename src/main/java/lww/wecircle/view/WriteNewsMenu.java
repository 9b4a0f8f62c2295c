package lww.wecircle.view;

/**
 * The kinds of news the composer is opened for.
 */
public class WriteNewsMenu {
	public enum NewsType {
		Hongbao_Type
	}
}
