/*
 * Shows a paginated "Lei" news list in an XListView. The integer model from the launching intent
 * picks both the title and the endpoint: 0 for all, 1 for the user's own, 2 for ones the user
 * commented on. Requests go through HttpRequester with callback objects that hold this activity
 * and share the UiHandler. Refresh and load-more are posted to that handler with a 200 ms delay.
 * Deletion takes two taps: news_del in the menu popup calls showOperMenu, which tags the confirm
 * popup with the news and an operation type, and confirming via oper_name reads those tags back
 * and deletes when the type is 1.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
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
import lww.wecircle.adapter.LandMineListAdapter;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ZNSNlistActivity extends BaseActivity implements View.OnClickListener,XListViewListener {
	/**
	 * Starts at 0 from the constructor and is overwritten from the intent extras in initViews.
	 */
	int model;
	UrlReqPaginationParam pager;
	XListView listView;
    /**
     * The raw list is handed to the adapter, so callbacks that change it change what the list
     * shows.
     */
    ArrayList items;
    LandMineListAdapter adapter;
	PopupWindow menuPopup,deletePopup;
	private final int pageSize = 10;
	/**
	 * Shared by every request and by the delayed refresh and load-more tasks.
	 */
	Handler handler = new UiHandler(this);
	
	public ZNSNlistActivity() {
		model = 0;
	}

	/**
	 * Shows the loading indicator before sending; ZanCallback keeps the liked item for when the
	 * response arrives.
	 */
	void likeNews(LandMineData data) {
        showLoading(true, R.string.connecting);
        String url = App.baseUrl + "/Api/News/Zan";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("news_id", data.getNews_id()));
        (new HttpRequester(this , params , true , true , new ZanCallback(this , data), handler)).send(url);
    }
 
    /**
     * A newsType outside 0 to 2 appends no path, and the request goes to the bare base URL.
     * Location comes from App's static fields; page and size come from the given pager.
     */
    void loadNewsList(UrlReqPaginationParam pageState, int newsType) {
    	StringBuilder bUrl = new StringBuilder(App.baseUrl);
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
        params.add(new BasicNameValuePair("page", String.valueOf(pageState.getCurrentpage())));
        params.add(new BasicNameValuePair("pagesize", String.valueOf(pageState.getPagesize())));
        (new HttpRequester(this , params , true , true , new NewsListCallback(this, pageState), handler)).send(bUrl.toString());
    }
	
	private void deleteNews(LandMineData data) {
        showLoading(true, R.string.connecting);
        StringBuffer sBuffer = new StringBuffer(App.baseUrl);
        sBuffer.append("/Api/Lei/DeleteNews");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("id", data.id));
        (new HttpRequester(this , nameValuePairs , true , true , new DeleteCallback(this, data), handler)).send(sBuffer.toString());
    }

    /**
     * Requires an extras bundle holding model; without extras getExtras returns null and this
     * throws. The listener fields passed to the adapter are already set because field initializers
     * run before the constructor body.
     */
    private void initViews() {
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
        menuPopup = UiTools.createNewsOperatePopup(this, this);
        deletePopup = UiTools.createConfirmMenuPopup(this, R.string.delete_comfirm , this);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        pager = new UrlReqPaginationParam(1, pageSize, true, false, 0);
        items = new ArrayList();
        listView = (XListView) findViewById(R.id.newslist);
        listView.setCacheColorHint(0);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new LandMineListAdapter(this, listView, items, longClickListener , operClickListener , menuClickListener, null, replyClickListener,model);
        listView.setAdapter(adapter);
        // The first page is requested here with the fresh pager, so the list fills without a
        // manual pull.
        loadNewsList(pager,model);
    }

    /**
     * Ends both pull animations. The footer text then switches to "loaded finish" once the pager
     * reports no more pages.
     */
    final void refreshListState() {
        listView.stopRefresh();
        listView.stopLoadMore();
        if (pager.isHasmore())
            listView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
        else
        	listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
    }

    @Override
    protected void releaseResources() {
    	removeActivity(this);
    }
    
	/**
	 * 下拉刷新
	 */
    @Override
    public void onRefresh() {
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
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View currentView) {
        switch (currentView.getId()) {
            case R.id.titleleft: {
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
            case R.id.oper_name: {
                LandMineData news = (LandMineData)currentView.getTag();
                // The operation type is read from the cancel view's tag in the same popup, as set
                // by showOperMenu. Only type 1 acts; other values close nothing and do nothing.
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
                // The news item comes from the tag on the menu popup's cancel view, so the menu
                // must have been tagged before news_del is clicked.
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
     * dataId is a string resource shown as the confirmation text. The news and type are stored as
     * view tags for onClick to read back. The menu popup is closed first, and a second call while
     * the confirm popup is showing dismisses it.
     */
    public void showOperMenu(LandMineData news, int type, int dataId) {
        deletePopup.getContentView().findViewById(R.id.oper_name).setTag(news);
        deletePopup.getContentView().findViewById(R.id.cancel).setTag(type);
        ((TextView) deletePopup.getContentView().findViewById(R.id.oper_name)).setText(dataId);
        dismissPopup(menuPopup);
        if (deletePopup.isShowing())
            deletePopup.dismiss();
        else
            deletePopup.showAtLocation((View) findViewById(R.id.drawer_layout), Gravity.CENTER, 0, 0);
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
