package lww.wecircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.NewsListAdapter;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.datamodel.PageState;
import lww.wecircle.http.HttpAsyncTask;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Paged news list. The "model" extra (0, 1 or 2) selects both the title and the list endpoint.
 */
public class ZNSNlistActivity extends BaseActivity implements View.OnClickListener,XListViewListener {
	int model;
	PageState pager;
	XListView listView;
    ArrayList items;
    NewsListAdapter adapter;
	PopupWindow menuPopup,deletePopup;
	private final int pageSize = 10;
	/**
	 * Runs the delayed refresh and load-more tasks and is handed to every HTTP task.
	 */
	private Handler handler = new UiHandler(this);
	
	public ZNSNlistActivity() {
		model = 0;
	}

	/**
	 * Progress is shown before the request; ZanCallback receives the liked item.
	 */
	private void likeNews(LandMineData data) {
        showProgress(true, R.string.connecting);
        String url = App.serverUrl + "/Api/News/Zan";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("news_id", data.getNewsId()));
        (new HttpAsyncTask(this , params , true , true , new ZanCallback(this , data), handler)).execute(new String[] { url });
    }
 
    /**
     * Only newsType 0, 1 and 2 append a path to the server url. Location, page and page size are
     * sent with every request.
     */
    private void loadNewsList(PageState pageState, int newsType) {
    	StringBuilder bUrl = new StringBuilder(App.serverUrl);
    	switch (newsType) {
		case 0:
			bUrl.append("/Api/Lei/LeiNewsList");
			break;
		case 1:
			bUrl.append("/Api/Lei/MyLeiNewsList");
			break;
		case 2:
			bUrl.append("/Api/Lei/MyCommentLeiNewsList");
			break;
		}
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("longitude", String.valueOf(App.longitude)));
        params.add(new BasicNameValuePair("latitude", String.valueOf(App.latitude)));
        params.add(new BasicNameValuePair("page", String.valueOf(pageState.getPage())));
        params.add(new BasicNameValuePair("pagesize", String.valueOf(pageState.getPageSize())));
        (new HttpAsyncTask(this , params , true , true , new NewsListCallback(this, pageState), handler)).execute(new String[] {bUrl.toString()});
    }
	
	private void deleteNews(LandMineData data) {
        showProgress(true, R.string.connecting);
        StringBuffer sBuffer = new StringBuffer(App.serverUrl);
        sBuffer.append("/Api/Lei/DeleteNews");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", data.id));
        (new HttpAsyncTask(this , nameValuePairs , true , true , new DeleteCallback(this, data), handler)).execute(new String[] {sBuffer.toString() });
    }

    private void initViews() {
    	// The launching intent must carry extras; "model" is 0 when the key is absent.
    	model = getIntent().getExtras().getInt("model");
    	switch (model) {
		case 0:
			setTitleText(getString(R.string.here_say));
			break;
		case 1:
			setTitleText(getString(R.string.my_set_lei));
			break;
		case 2:
			setTitleText(getString(R.string.my_check_lei));
			break;
		}
        menuPopup = CommonUtils.createNewsMenuPopup(this, this);
        deletePopup = CommonUtils.createConfirmPopup(this, R.string.delete_comfirm , this);
        setTitleLeft(R.drawable.title_back, true, this);
        // Pages are requested pageSize (10) items at a time, starting from page 1.
        pager = new PageState(1, pageSize, true, false, 0);
        items = new ArrayList();
        listView = (XListView) findViewById(R.id.newslist);
        listView.setCacheColorHint(0);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new NewsListAdapter(this, listView, items, longClickListener , operClickListener , menuClickListener, replyClickListener,model);
        listView.setAdapter(adapter);
        loadNewsList(pager,model);
    }

    /**
     * Ends both the pull and the load-more animations, and sets the footer hint from whether more
     * pages remain.
     */
    final void refreshListState() {
        listView.stopRefresh();
        listView.stopLoadMore();
        if (pager.hasMore())
            listView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
        else
        	listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
    }

    @Override
    protected void dismissProgress() {
    	hideProgress(this);
    }
    
	/**
	 * 下拉刷新
	 */
    @Override
    public void onRefresh() {
        // Delayed by 200 ms on the handler rather than loaded at once.
        handler.postDelayed(new RefreshTask(this) , 200L);
    }

	/**
	 * 上拉加载更多
	 */
    @Override
    public void onLoadMore() {
    	handler.postDelayed(new LoadMoreTask(this), 200L);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 0 is RESULT_CANCELED.
        setResult(0);
        finish();
    }

    @Override
    public void onClick(View currentView) {
        switch (currentView.getId()) {
            case R.id.titleleft: {
                setResult(0);
                finish();
                break;
            }
            case R.id.oper_name: {
                LandMineData news = (LandMineData)currentView.getTag();
                // The cancel view's tag holds the operation type set by showOperMenu; only 1
                // (delete) acts.
                int id = (Integer)((View)currentView.getParent()).findViewById(R.id.cancel).getTag();
                switch (id) {
                    case 1: {
                        deleteNews(news);
                        break;
                    }
                }
                break;
            }
            case R.id.news_del: {
                // The menu's cancel button tag holds the news item the menu was opened for.
                LandMineData news = (LandMineData) menuPopup.getContentView().findViewById(R.id.news_menu_cancel).getTag();
                showOperMenu(news, 1, R.string.delete_comfirm);
                break;
            }
        }
    }
    
    View.OnLongClickListener longClickListener = new LongClickListener(this);
    
    View.OnClickListener operClickListener = new OperClickListener(this);
    
    View.OnClickListener menuClickListener = new MenuClickListener(this);
    
    View.OnClickListener replyClickListener = new ReplyClickListener(this);

    /**
     * dataId is a string resource for the prompt text. The tags stored here are read back in
     * onClick. Calling this while the popup is showing dismisses it instead of reopening it.
     */
    public void showOperMenu(LandMineData news, int type, int dataId) {
        deletePopup.getContentView().findViewById(R.id.oper_name).setTag(news);
        deletePopup.getContentView().findViewById(R.id.cancel).setTag(type);
        ((TextView) deletePopup.getContentView().findViewById(R.id.oper_name)).setText(dataId);
        dismissPopup(menuPopup);
        if (deletePopup.isShowing())
            deletePopup.dismiss();
        else
            deletePopup.showAtLocation(findViewById(R.id.drawer_layout), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
	    setContentView(R.layout.allnews);
	    initViews();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
