/*
 * Shows the user's circles in a pull-to-refresh list with a search box and a popup menu of
 * collections. initViews sets up pagination, views and listeners, then requests the first page.
 * Each response is parsed by parseCircle into allItems and visibleItems, and the circle whose id
 * is "1" is kept as defaultCircle. Menu collections narrow allItems into filteredItems, and search
 * matches text against allItems. Refresh and load-more run as delayed tasks guarded by the
 * pagination's loading flag, and finishLoading resets the indicators after each request.
 */
package app.veltarix;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleListAdapter2;
import lww.wecircle.adapter.CollectionAdapter2;
import app.elvoto.activity.GroupEditActivity;
import app.elvoto.activity.MainTabActivity3;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCirclesFragment extends Fragment implements OnClickListener,
		XListViewListener {

	private final String logTag = getClass().getSimpleName();

	MainTabActivity3 activity;

	private View rootView;

	XListView listView;
	CircleListAdapter2 adapter;

	/**
	 * allItems holds every parsed circle, with unread ones moved to the front. visibleItems holds
	 * only circles whose root id is "0" or equal to their own id.
	 */
	List<circledataItem> allItems = null;
	List<circledataItem> visibleItems = null;

	/**
	 * Menu entries, one per entry in collectionTitleIds, created by initCollections; each entry's
	 * id is its index as a string.
	 */
	List<Circollection> collections = new ArrayList<Circollection>();

	/**
	 * Cleared and refilled by filterByCollection and SearchRunnable, then handed to the adapter.
	 */
	List<circledataItem> filteredItems;

	Map<String, circledataItem> itemsByCircleId = new HashMap<String, circledataItem>();

	private View menuView;

	private PopupWindow popupWindow;

	private CollectionAdapter2 menuAdapter;

	private final int pageSize = 10;

	/**
	 * Shared paging state: the current page, whether more pages exist, and whether a request is in
	 * flight.
	 */
	UrlReqPaginationParam pagination;

	/**
	 * Request type sent to the server: 1 for the initial load and refresh, set to 2 when a
	 * collection tap or text edit loads while more pages remain.
	 */
	int listType = 1;

	private circledataItem defaultCircle;
	
	int circleCount = 0;
	
	/**
	 * The index in this array serves as the collection id. Index 0 is the full list, and
	 * parseCircle and filterByCollection look up the other ids by their title.
	 */
	int[] collectionTitleIds = new int[] {
			R.string.all,
			R.string.mine_attention_cir_nos,
			R.string.mycir_create, 
			R.string.mycir_manage,
			R.string.mine_added_cir_nos };

	/**
	 * Linear search that returns the index of a title id, or -1 when it is absent; these indices
	 * are the collection ids.
	 */
	private int findCollectionIndex(int titleStringId){
		for(int i = 0; i < collectionTitleIds.length; i++){
			if(collectionTitleIds[i] == titleStringId){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initViews(inflater, container);
		return rootView;
	};

	/**
	 * Pagination and the three lists must exist before the adapter is built and before loadCircles
	 * runs, because the response callback clears and fills them.
	 */
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		activity = (MainTabActivity3) getActivity();
		pagination = new UrlReqPaginationParam(1, pageSize, true, false, 0);
		menuAdapter = new CollectionAdapter2(activity,collections, this);
		rootView = inflater.inflate(R.layout.my_circles_f, container, false);
		deleteInput = (ImageView) rootView.findViewById(R.id.delete_input);
		searchEdit = (EditText) rootView.findViewById(R.id.input_search_edittext);
		searchEdit.setBackgroundResource(R.drawable.search_edittext_bg);
		deleteInput.setOnClickListener(this);
		menuView = rootView.findViewById(R.id.menu);
		menuView.setOnClickListener(this);
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setHint(getString(R.string.input_circleid_or_cirname));
		visibleItems = new ArrayList<circledataItem>();
		allItems = new ArrayList<circledataItem>();
		filteredItems = new ArrayList<circledataItem>();
		adapter = new CircleListAdapter2(getActivity(), visibleItems, this);
		listView = (XListView) rootView.findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		// The first page of the full list, collection "0", is requested as soon as the view is
		// built.
		loadCircles(pagination, listType,
				"0", getResources().getString(collectionTitleIds[0]));

		// The receiver is registered with an empty filter; onDestroyView unregisters it.
		IntentFilter filter = new IntentFilter();
		getActivity().registerReceiver(receiver, filter);
	};

	private BroadcastReceiver receiver = new CircleReceiver(this);
	
	/**
	 * With text in the search box, the search reruns over the fresh data. Otherwise the adapter
	 * shows visibleItems under the given title.
	 */
	void search(String token) {
		if (searchEdit.getText().toString().length() > 0) {
			searchCircles(searchEdit.getText().toString());
		} else {
			adapter.updateCircles(visibleItems, token,circleCount);
		}
	}

	/**
	 * The duplicate check uses the list's contains, so it depends on how circledataItem defines
	 * equality.
	 */
	void addIfAbsent(List<circledataItem> list, circledataItem item) {
		if (!list.contains(item)) {
			list.add(item);
		}
	}

	/**
	 * Inserts at the index only when the item is absent; an item already in the list keeps its
	 * position.
	 */
	private void addIfAbsentAt(List<circledataItem> list,
			circledataItem item, int index) {
		if (!list.contains(item)) {
			list.add(index, item);
		}
	}

	/**
	 * Colours the chosen entry blue and resets every other entry, compared by id, to the
	 * white-to-blue drawable.
	 */
	void selectCollection(Circollection selectedCollection) {
		selectedCollection.setTextcolor(R.color.blue);
		for(Circollection collection : collections){
			if(!selectedCollection.id.equals(collection.id)){
				collection.setTextcolor(R.drawable.text_white_to_blue);
			}
		}
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the loading view and sends only the page and type. collectionId and token go to the
	 * callback, which uses them to decide how the result is displayed.
	 */
	final void loadCircles(final UrlReqPaginationParam pagination, int type,
			final String collectionId, final String token) {

		activity.showLoading();
		String url = new StringBuilder(App.baseUrl).append("/Api/Circles/MyCircles").toString();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("page", String.valueOf(pagination.getCurrentpage())));
		parameters.add(new BasicNameValuePair("type", String.valueOf(type)));
		new HttpRequester(getActivity(), parameters, true, true,
				new CirclesResponseCallback(this, pagination, collectionId, token, type), null).send(url);
	}

	ImageView deleteInput;

	/**
	 * Sends the opposite of the current state: is_set 2 when is_show_index is 1, otherwise 1. The
	 * callback flips the local value only after the server accepts.
	 */
	private void toggleShowIndex(final circledataItem item) {
		String url = new StringBuilder(App.baseUrl).append("/Api/Circles/SetShowIndexCircle").toString();
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("circle_id", item.circle_id));
		requestParams.add(new BasicNameValuePair("is_set", String.valueOf(item.is_show_index == 1 ? 2 : 1)));

		new HttpRequester(getActivity(), requestParams, true, true, new ShowIndexCallback(this, item), null).send(url);
	}

	/**
	 * Copies one circle's JSON into the item and files it into the lists. Required keys throw
	 * JSONException. Optional flags default to 2, is_in_circle to 1, circle_key to empty and
	 * circle_level to "0".
	 */
	void parseCircle(circledataItem circledata, JSONObject jsonObject)
			throws JSONException {
		circledata.circle_id = jsonObject.getString("circle_id");
		circledata.circle_key = jsonObject.has("circle_key") ? jsonObject
				.getString("circle_key") : "";
		circledata.circle_name = jsonObject.getString("circle_name");
		circledata.circle_description = jsonObject
				.getString("circle_description");
		circledata.circle_permission = Integer.parseInt(jsonObject
				.getString("circle_permission"));
		circledata.pic = jsonObject.getString("pic");
		circledata.circle_auth = Integer.parseInt(jsonObject
				.getString("auth"));
		circledata.circle_type = Integer.parseInt(jsonObject
				.getString("circle_type"));
		circledata.member_count = jsonObject.getInt("member_count");
		circledata.unread_num = Integer.parseInt(jsonObject
				.getString("unread_new_count"));
		circledata.property = jsonObject.getInt("property");
		circledata.is_show_index = jsonObject.has("is_show_index") ? jsonObject
				.getInt("is_show_index") : 2;
		circledata.is_showdynm_index =  jsonObject.has("is_showdynm_index") ? jsonObject
				.getInt("is_showdynm_index") : 2;
		circledata.is_show_intro = jsonObject.has("is_show_intro") ? jsonObject
				.getInt("is_show_intro") : 2;
		circledata.is_circleincircle = jsonObject.has("is_circleincircle") ? jsonObject
				.getInt("is_circleincircle") : 2;
		circledata.is_in_circle = jsonObject.has("is_in_circle") ? jsonObject
				.getInt("is_in_circle") : 1;

		// The circle with id "1" gets collection "-1", which matches no menu entry. Property 1, 2
		// and 3 map to the indices of mycir_create, mycir_manage and mine_added_cir_nos, which are
		// 2, 3 and 4; other property values leave the field unchanged.
		if (circledata.circle_id.equals("1")) {
			circledata.circollection_id = "-1";
		} else {
			if (circledata.property == 1) {
				circledata.circollection_id = String
						.valueOf(findCollectionIndex(R.string.mycir_create));
			} else if (circledata.property == 2) {
				circledata.circollection_id = String
						.valueOf(findCollectionIndex(R.string.mycir_manage));
			} else if (circledata.property == 3) {
				circledata.circollection_id = String
						.valueOf(findCollectionIndex(R.string.mine_added_cir_nos));
			}
		}
		circledata.circle_level = jsonObject.has("circle_level") ? jsonObject
				.getString("circle_level") : "0";
		circledata.last_news = jsonObject.getString("last_news");
		circledata.root_circle_id = jsonObject.getString("root_circle_id");
		// Unread top-level circles parsed later are inserted right after this default circle in
		// visibleItems.
		if (circledata.circle_id.equals("1")) {
			defaultCircle = circledata;
		}
		// Unread circles go to index 0, so among unread circles the one parsed last ends up first.
		if (circledata.unread_num > 0) {
			addIfAbsentAt(allItems, circledata, 0);
		} else {
			addIfAbsent(allItems, circledata);
		}
		// Only top-level circles reach visibleItems: those whose root id is "0" or equal to their
		// own id.
		if (circledata.root_circle_id.equals("0")
				|| circledata.root_circle_id.equals(circledata.circle_id)) {
			if (circledata.unread_num > 0) {
				// Example: with defaultCircle at index 0, an unread circle goes to index 1. If
				// defaultCircle is absent, indexOf gives -1, so the circle goes to index 0.
				int pos = visibleItems.indexOf(defaultCircle);
				if (pos < visibleItems.size())
					addIfAbsentAt(visibleItems, circledata, pos + 1);
				else {
					addIfAbsentAt(visibleItems, circledata, 0);
				}
			} else {
				addIfAbsent(visibleItems, circledata);
			}
		}
	} 

	/**
	 * Removes every space from the text, then posts the match to the list view's message queue.
	 */
	final void searchCircles(String token) {

		final String pattenString = token.trim().replaceAll(" ", "");

		listView.post(new SearchRunnable(this,pattenString));
	}

	/**
	 * Rebuilds filteredItems in place. Id 1, the index of mine_attention_cir_nos, selects circles
	 * with is_show_index 1. Any other id selects circles whose circollection_id equals it.
	 * defaultCircle, when set, is put first.
	 */
	final List<circledataItem> filterByCollection(String collectionId) {
		filteredItems.clear();
		for(circledataItem item : allItems){
			if(collectionId.equals(String.valueOf(findCollectionIndex(R.string.mine_attention_cir_nos)))){
				if(item.is_show_index == 1){
					addIfAbsent(filteredItems, item);
				}
			} else if(collectionId.equals(item.circollection_id)){
				addIfAbsent(filteredItems, item);
			}
		}
		if(defaultCircle != null){
			addIfAbsentAt(filteredItems, defaultCircle, 0);
		}
		return filteredItems;
	}

	/**
	 * Builds the menu entries only once; later calls keep the existing entries and their colours.
	 */
	final void initCollections(){
		if (collections.size() == 0) {
			for (int i = 0; i < collectionTitleIds.length; i++) {
				Circollection collection = new Circollection();
				collection.setTextcolor(R.color.white);
				collection.id = String.valueOf(i);
				collection.name = getResources()
						.getString(collectionTitleIds[i]);
				collections.add(collection);
			}
		}
	}

	private TextWatcher searchWatcher = new SearchTextWatcher(this);

	private Handler handler = new DelayHandler(this);

	public View getSearchInput() {
		return searchEdit;
	}

	private EditText searchEdit;

	/**
	 * Tells the caller whether the touch event falls inside the search box.
	 */
	public boolean dispatchSearchTouch(MotionEvent event) {
		return CommonUtils.isTouchInView(searchEdit, event);
	}

	public void stopLoading() {
		pagination.setIsloading(false);
		finishLoading();
	}

	/**
	 * Clears the in-flight flag, hides the activity's loading view and stops both list animations.
	 * It then sets the footer text from hasmore.
	 */
	final void finishLoading() {
		pagination.setIsloading(false);
		activity.hideLoading();
		listView.stopRefresh();
		listView.stopLoadMore();
		
		if (pagination.isHasmore()) {
			listView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
		} else {
			listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
		}
	}

	@Override
	public void onRefresh() {

		// The flag blocks a second refresh or load-more until finishLoading clears it, and the
		// work runs 200 ms later through the handler.
		if (pagination.isIsloading()) {
			return;
		}
		pagination.setIsloading(true);
		handler.postDelayed(new RefreshRunnable(this), 200);
	}

	@Override
	public void onLoadMore() {
		if (pagination.isIsloading()) {
			return;
		}
		pagination.setIsloading(true);
		handler.postDelayed(new LoadMoreRunnable(this), 200);
	}

	OnItemClickListener itemClickListener = new CircleItemClickListener(this);

	Circollection selectedCollection;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A collection entry in the popup. While more pages remain, a tap reloads with type 2 and
		// lets the callback filter; once all pages are loaded, filtering happens locally.
		case R.id.name: {
			selectedCollection = (Circollection) v.getTag();
				if (selectedCollection.id
					.equals("0")) {
					if(pagination.isHasmore()){
						listType = 2;
					loadCircles(pagination, listType, selectedCollection.id,
							selectedCollection.name);
				}else{
						search(selectedCollection.name);
					}
				}else{
				if (pagination.isHasmore()) {
						listType = 2;
					loadCircles(pagination, listType, selectedCollection.id,
							selectedCollection.name);
				} else {
					filteredItems = filterByCollection(selectedCollection.id);
					
						
					adapter.updateCircles(filteredItems,
							selectedCollection.name, circleCount);
				}
			}
				selectCollection(selectedCollection);
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
			break;
		// The circle to toggle comes from the tapped view's tag.
		case R.id.is_show_index: {
			toggleShowIndex((circledataItem) v.getTag());
		}
			break;

		case R.id.top_menu_add: {
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			Intent intent = new Intent(getActivity(),
					GroupEditActivity.class);
			activity.startActivity(intent);
		}
			break;
		case R.id.menu:
			// The popup is created on first use and reused afterwards.
			if (popupWindow == null) {
				popupWindow = UiTools.createMyCircleTopMenuPopup(activity, R.string.edit_group, menuAdapter, this);
				
			}

			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// Anchored to the menu's parent. It is shifted right by half the smaller screen
				// size minus half of dem10dip, and up by dem10dip.
				popupWindow.showAsDropDown(
						(View)menuView.getParent(), 
						((App)activity.getApplication()).getMinScreenSize()/2 - getResources().getDimensionPixelSize(R.dimen.dem10dip)/2,
						-getResources().getDimensionPixelSize(R.dimen.dem10dip));
			}
			break;

		case R.id.delete_input: {

			// Clearing the text also fires the text watcher, which reloads or searches.
			searchEdit.setText("");
			deleteInput.setVisibility(View.GONE);
		}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.logDebug(logTag, "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DebugLog.logDebug(logTag, "onDestroyView");
		// Pairs with the registration in initViews, so the receiver is registered once for each
		// created view.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		DebugLog.logDebug("MyCirsFragment", "我onLowMemory");
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logDebug(logTag, "onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		DebugLog.logDebug(logTag, "onStart");
	}
}
