package lww.wecircle.view.XRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks its listener for more when scrolled to the end, once per load until
 * loadMoreComplete, and no more after noMoreLoading.
 */
public class XRecyclerView extends RecyclerView {

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	private LoadingListener listener;
	private boolean loadingMoreEnabled = true;
	private boolean loading;
	private boolean noMore;

	public XRecyclerView(Context context) {
		this(context, null);
	}

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		// no pull header: refreshing is started by the owner
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		loadingMoreEnabled = enabled;
	}

	public void setRefreshProgressStyle(int style) {
	}

	public void setLaodingMoreProgressStyle(int style) {
	}

	public void setArrowImageView(int resId) {
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		if (listener != null && loadingMoreEnabled && !loading && !noMore && dy > 0 && !canScrollVertically(1)) {
			loading = true;
			listener.onLoadMore();
		}
	}

	public void refreshComplete() {
		noMore = false;
	}

	public void loadMoreComplete() {
		loading = false;
	}

	public void noMoreLoading() {
		loading = false;
		noMore = true;
	}
}
