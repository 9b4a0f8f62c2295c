/*
 * Shows the user's circles grouped into named collections in a pull-to-refresh expandable list. It
 * also offers search filtering, a sticky header that tracks the group at the top while scrolling,
 * and server calls that rename or delete a group, move a circle to another group or toggle its
 * home-top flag. Group names live in collections and each group's circles in circleGroups at the
 * same index; the adapter is built over these same list instances. Every request goes through
 * HttpRequester with a callback object that is given this activity. Click events from the title
 * bar, popups and list rows all arrive in onClick, which tells them apart by view id and reads the
 * target group or circle from the clicked view's tag.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.MyCirclesExpandableAdapter;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CirCollectionTool;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own click, scroll and refresh listener, so the same instance is handed to
 * the adapter, popups and title buttons, and every click lands in onClick.
 */
public class MyCirclesListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener {

    /**
     * Group position whose name the sticky header shows; -1 means none yet, and onScroll then
     * skips moving the header.
     */
    int expandedGroup = -1;
    PullToRefreshExpandableListView listView;
    /**
     * Parallel to circleGroups: collections.get(i) names the group whose circles are
     * circleGroups.get(i), and its tag holds that group's circle count.
     */
    List<Circollection> collections = new ArrayList<Circollection>();
    List<List<circledataItem>> circleGroups = new ArrayList<List<circledataItem>>();
    MyCirclesExpandableAdapter adapter;
    private EditText searchEdit;
    ImageView clearSearchButton;
    /**
     * When non-empty, onScroll takes the sticky header's group name from here instead of from
     * collections.
     */
    List<Circollection> filteredCollections = new ArrayList<Circollection>();
    List<List<circledataItem>> filteredGroups = new ArrayList<List<circledataItem>>();
    /**
     * One of the broadcast actions registered for refreshReceiver in onCreate.
     */
    public static String REFRESH_ACTION = "refresh.circle.my";
    /**
     * Matched in onActivityResult to pick out the scanner's result.
     */
    private static final int QR_SCANER_REQUEST_CODE = 10001;

    private CircleActionReceiver refreshReceiver;

    /**
     * The sticky header is only shown while this is above zero; at zero onScroll hides it.
     */
    int filterCount = 0;
    private PopupWindow morePopup;
    //  滑动显示的顶部   可以折叠的View
    TextView stickyHeader = null;
    /**
     * Set when a refresh is scheduled so further pull events don't queue another RefreshRunnable4
     * while it stays true.
     */
    boolean refreshing = false;
    /**
     * Height of the group row last seen at the top of the list, measured in onScroll; while it is
     * zero onScroll stops before touching the header.
     */
    private int firstGroupHeight;
    Map<Integer, Integer> groupSizes = new HashMap<Integer, Integer>();
    /** *确认退出圈子*/
    private YesOrNoDialog quitDialog;

    private TextWatcher searchWatcher = new SearchTextWatcher6(this);
    private PopupWindow editCollectionPopup;

    View.OnClickListener itemClickListener = new CircleItemClickListener6(this);

    private Handler handler = new MyCirclesHandler(this);

    /**
     * Rebuilt on each delete_group click so its confirm view carries the group being deleted.
     */
    private PopupWindow deleteGroupPopup;

    /**
     * A null or empty name only shows a toast and sends nothing. Otherwise it sends group_id and
     * group_name, and the callback gets both the group and the new name.
     */
    private void renameGroup(Circollection cc, String newName) {
        if (newName != null && newName.length() != 0) {
            showLoading(true, R.string.connecting);
            StringBuilder url = new StringBuilder(App.baseUrl);
            url.append("/Api/CircleGroup/UpdateCircleDefineGroup");
            List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
            nvpList.add(new BasicNameValuePair("group_id", cc.id));
            nvpList.add(new BasicNameValuePair("group_name", newName));
            HttpRequester requester = new HttpRequester(this, nvpList, true, true, new CollectionRenameCallback(this,
                    cc, newName), null);
            requester.send(url.toString());
        } else {
            ToastUtil.showToastRes(this, R.string.input_new_circollection_name, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends only the group id; unlike renameGroup it does not show the loading indicator first.
     */
    private void deleteGroup(Circollection cc) {
        String serUrl = App.baseUrl + "/Api/CircleGroup/DeleteCircleDefineGroup";
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("group_id", cc.id));
        HttpRequester requester = new HttpRequester(this, nvpList, true, true, new CollectionDeleteCallback(this, cc),
                null);
        requester.send(serUrl);
    }
    /**
     * Collects every group containing the item first and removes it afterwards, so no list is
     * changed while circleGroups is being scanned. Matching uses equals, and one item may sit in
     * several groups.
     */
    private void removeCircleFromGroups(circledataItem cd) {
        List<List<circledataItem>> listOfLists = new ArrayList<List<circledataItem>>();
        List<Integer> indexes = new ArrayList<Integer>();
        List<Circollection> relatedList = new ArrayList<Circollection>();
        for (int i = 0; i < circleGroups.size(); i++) {
            if (circleGroups.get(i).contains(cd)) {
                listOfLists.add(circleGroups.get(i));
                indexes.add(new Integer(i));
            }
        }
        if (listOfLists.size() > 0) {
            for (List<circledataItem> list : listOfLists) {
                list.remove(cd);
            }
            // Writes each group's new size back as its collection's tag, which is where the header
            // counts come from. For example, a group of 5 that held the item gets tag 4. This
            // indexes collections by circleGroups' positions, so both lists must be the same
            // length.
            for (int i = 0; i < circleGroups.size(); i++) {
                collections.get(i).setTag(circleGroups.get(i).size());
            }
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Covers two actions chosen by id: move_to moves the circle to the collection picked in
     * CirCollectionTool, and set_to_topmenu toggles its home-top flag. A move with nothing
     * selected returns before the loading indicator is shown.
     */
    private void applyCircleOperation(circledataItem cd, View v, int id) {
        if (id == R.id.move_to && CirCollectionTool.INSTANCE.getSelcc() == null) {
            ToastUtil.showToastRes(this, R.string.not_sel_circollection, Toast.LENGTH_SHORT);
            return;
        }
        showLoading(true, R.string.connecting);
        StringBuilder url = new StringBuilder(App.baseUrl);
        if (id == R.id.move_to) {
            url.append("/Api/CircleGroup/AddCircleToDefineGroup");
        } else if (id == R.id.set_to_topmenu) {
            url.append("/Api/Circles/SetShowIndexCircle");
        }
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("circle_id", cd.circle_id));
        if (id == R.id.move_to) {
            nvpList.add(new BasicNameValuePair("from_group_id", cd.circollection_id));
            nvpList.add(new BasicNameValuePair("to_group_id", CirCollectionTool.INSTANCE.getSelcc() == null ? "-1" : CirCollectionTool.INSTANCE.getSelcc().id));
        }

        if (id == R.id.set_to_topmenu) {
            // Sends the opposite of the current flag: is_show_index 1 sends "2", any other value
            // sends "1".
            nvpList.add(new BasicNameValuePair("is_set", cd.is_show_index == 1 ? "2" : "1"));
        }

        HttpRequester requester = new HttpRequester(this, nvpList, true, true, new CircleActionCallback(this, id, cd,
                v), null);
        requester.send(url.toString());
    }
    /**
     * Switches the adapter's edit mode and puts the "more" title button back with this activity as
     * its listener.
     */
    void setLoadingState(boolean b) {
        adapter.setEditMode(b);
        setTitleRight(0, R.string.title_more, true, this);
    }
    // 过滤方法
    void filterCircles(String s) {
        if (collections == null || circleGroups == null) {
            return;
        }
        // Trims the query and strips all spaces, so " my circle " becomes "mycircle". The search
        // is posted to the list view's queue rather than run inside the text watcher call.
        final String compareString = s.trim().replaceAll(" ", "");
        listView.post(new CircleSearchRunnable(this, compareString));
    }
    @Override
    protected void releaseResources() {

    }

    /**
     * Sends an empty parameter list; the response is handled by CircleListLoadCallback.
     */
    final void requestMyCircles() {
        String url = App.baseUrl + "/Api/CircleGroup/GetMyCircles";
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        HttpRequester requester = new HttpRequester(this, nvpList, true, true, new CircleListLoadCallback(this), null);
        requester.send(url);
    }
    void expandGroup(int position) {
        listView.getRefreshableView().expandGroup(position);
    }


    /**
     * Stops at the first item whose circle_id matches, then removeCircleFromGroups drops that item
     * from every group holding it, not only from the group where it was found.
     */
    void removeCircleById(String circle_id) {
        circledataItem garget = null;
        for (int i = 0; i < circleGroups.size(); i++) {
            for (circledataItem cd : circleGroups.get(i)) {
                if (cd.circle_id.equals(circle_id)) {
                    garget = cd;
                    break;
                }
            }
            if (garget != null) {
                removeCircleFromGroups(garget);
                break;
            }
        }
    }

    // 通过内容计算 当前stickyHeader View的Margin
    private int getHeaderOffset() {
        int offset = firstGroupHeight;
        int ts = listView.getRefreshableView().pointToPosition(0, firstGroupHeight);
        if (ts != AdapterView.INVALID_POSITION) {
            long pos = listView.getRefreshableView().getExpandableListPosition(ts);
            int groupPos = listView.getRefreshableView().getPackedPositionGroup(pos);
            if (groupPos != expandedGroup) {
                // Subtracts the first visible position because getChildAt takes an index among
                // on-screen children, not an adapter position.
                View viewAtPositionFirst = listView.getRefreshableView().getChildAt(ts
                        - listView.getRefreshableView().getFirstVisiblePosition());
                offset = viewAtPositionFirst.getTop();
            }
        }
        return offset;

    }

    /**
     * Sets the label from the given string resource, then toggles the popup: it dismisses it if
     * showing, otherwise centres it over the delete_group view.
     */
    public void showOperationPopup(int id) {
        TextView oper = (TextView) deleteGroupPopup.getContentView().findViewById(R.id.oper_name);
        oper.setText(id);
        if (deleteGroupPopup.isShowing()) {
            deleteGroupPopup.dismiss();
        } else {
            deleteGroupPopup.showAtLocation((View) this.findViewById(R.id.delete_group), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Uses listView, so it must run after onCreate has assigned it.
     */
    public void initViews() {
        clearSearchButton = (ImageView) findViewById(R.id.delete_input);
        searchEdit = (EditText) findViewById(R.id.input_search_edittext);
        clearSearchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setHint(getString(R.string.input_circleid_or_cirname));
        // Expand and collapse events go to helper listeners that receive this activity.
        listView.getRefreshableView().setOnGroupExpandListener(new GroupExpandListener4(this));
        listView.getRefreshableView().setOnGroupCollapseListener(new GroupCollapseListener3(this));
        stickyHeader = (TextView) findViewById(R.id.topGroup);
        stickyHeader.setOnClickListener(new CollapseButtonClickListener(this));
        stickyHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_tag_show, 0, 0, 0);
        listView.getRefreshableView().setOnScrollListener(this);
        quitDialog = new YesOrNoDialog(this, getString(R.string.quitcircle_confirm), null, new NoopInputListener(
                this));
        morePopup = UiTools.createMycirsActionsPopup(this, this);
        findViewById(R.id.titlell).bringToFront();

    }

    /**
     * The scanner returns its text in the "result" extra, which UiTools.handleUrlClick then
     * processes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case QR_SCANER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String resultData = bundle.getString("result");
                    UiTools.handleUrlClick(this, resultData);
                }
                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleleft:
                finish();
                break;
            case R.id.confirm:
                // This click relies on an earlier move_to click having stored the circle as
                // CirCollectionTool's tag.
                circledataItem citem = (circledataItem) CirCollectionTool.INSTANCE.getTag();
                // 应用圈子的操作
                applyCircleOperation(citem, v, R.id.move_to);
                dismissPopup(CirCollectionTool.INSTANCE.getPop());
                break;
            case R.id.name:
                // Tapping a collection name in the picker popup changes the selected collection
                // that a later confirm moves the circle to.
                CirCollectionTool.INSTANCE.selectChanged((Circollection) v.getTag());
                break;
            case R.id.move_to:
                CirCollectionTool.INSTANCE.ShowCirCollectionPop(this, R.id.mycirparent, this);
                CirCollectionTool.INSTANCE.setTag(v
                        .getTag());
                // 设置当前选中的记录的组数
                int groupNumber = (Integer) ((View) v.getParent()).findViewById(R.id.iv_biaoshi_image).getTag();
                CirCollectionTool.INSTANCE.setGroupPosition(groupNumber);
                break;
            case R.id.set_to_topmenu:
                this.applyCircleOperation((circledataItem) v.getTag(), v, R.id.set_to_topmenu);
                break;
            case R.id.titleright:
                this.showPopupAsDropDown(morePopup, R.id.titleright, 0, 1);
                break;
            case R.id.action1:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, QR_SCANER_REQUEST_CODE);
                this.dismissPopup(morePopup);
                break;
            case R.id.action2:
                Intent it = new Intent(this, CreateCircleStep1Activity.class);
                it.putExtra("model", 1);
                this.startActivity(it);
                this.dismissPopup(morePopup);
                break;
            // Enters edit mode over the full, unfiltered lists and swaps the title button for
            // "accomplish" handled by GroupToggleClickListener.
            case R.id.action3:
                this.setLoadingState(true);
                this.adapter.setData(collections, circleGroups);
                this.dismissPopup(morePopup);
                this.setTitleRight(0, R.string.accomplish, true, new GroupToggleClickListener(this));
                break;
            case R.id.delete_input:
                // Clearing the text also fires the search watcher.
                this.searchEdit.setText("");
                clearSearchButton.setVisibility(View.GONE);
                break;
            case R.id.edit_collection_name:
                Circollection group = (Circollection) v.getTag();
                // The three built-in collections, whose names match these string resources, cannot
                // be renamed; delete_group applies the same check.
                if (!this.getString(R.string.spe_circollection).equals(group.name) && !this.getString(R.string.not_circollection).equals(group.name) && !this.getString(R.string.home_top).equals(group.name)) {
                    //show editcollection popwindow
                    editCollectionPopup.getContentView().findViewById(R.id.edit_collection_confirm).setTag(group);
                    ((EditText) editCollectionPopup.getContentView().findViewById(R.id.edit_collection_name)).setText(group.name);
                    this.showPopupAtLocation(editCollectionPopup, R.id.mycirparent, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.edit_collection_confirm:
                group = (Circollection) v.getTag();
                // build update request
                String newName = ((EditText) editCollectionPopup.getContentView().findViewById(R.id.edit_collection_name)).getText().toString().trim();
                renameGroup(group, newName);
                this.dismissPopup(editCollectionPopup);
                break;
            case R.id.delete_group:
                group = (Circollection) v.getTag();
                if (!this.getString(R.string.spe_circollection).equals(group.name) && !this.getString(R.string.not_circollection).equals(group.name) && !this.getString(R.string.home_top).equals(group.name)) {
                    deleteGroupPopup = UiTools.createConfirmMenuPopup(this, R.string.delete_cir_group, this);
                    deleteGroupPopup.getContentView().findViewById(R.id.oper_name).setTag(group);
                    this.showOperationPopup(R.string.delete_cir_group);
                }
                break;
            // The confirm entry of the delete popup, tagged with the group in the delete_group
            // case.
            case R.id.oper_name:
                group = (Circollection) v.getTag();
                deleteGroup(group);
                this.dismissPopup(this.deleteGroupPopup);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_circles);
        this.setTitleTextWithLimit(getString(R.string.mycir_tag), 9);

        this.setTitleRight(0, R.string.title_more, true, this);

        this.setTitleLeft(R.drawable.findcir_s, 0, true, this);
        editCollectionPopup = UiTools.createEditCollectionPopup(this, this);
        // The request is sent before the adapter exists; the adapter is then built over the same
        // collections and circleGroups instances.
        requestMyCircles();
        adapter = new MyCirclesExpandableAdapter(this, this.collections, circleGroups, ((App) this.getApplication())
                .getMinScreenSize(), this, this, itemClickListener, this, this);
        listView = (PullToRefreshExpandableListView) this.findViewById(R.id.list);
        listView.getRefreshableView().setAdapter(adapter);
        // 取消第一个显示的箭头
        listView.getRefreshableView().setGroupIndicator(null);
        listView.setOnRefreshListener(this);

        // Registers only if no receiver exists yet, for the refresh, quit and delete actions;
        // onDestroy unregisters it.
        if (this.refreshReceiver == null) {
            this.refreshReceiver = new CircleActionReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(MyCirclesListActivity.REFRESH_ACTION);
            filter.addAction("cn.wec.circle.quite");
            filter.addAction("delete_circle_call_back");
            this.registerReceiver(this.refreshReceiver, filter);
        }
        initViews();
        this.hideActionButton();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The 200 ms delay gives the pull animation time to settle before RefreshRunnable4 runs.
        if (!refreshing) {
            refreshing = true;
            handler.postDelayed(new RefreshRunnable4(this), 200);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Moves focus to the list so the search field does not take it when the screen resumes.
        this.listView.getRefreshableView().setFocusable(true);
        this.listView.getRefreshableView().setFocusableInTouchMode(true);
        this.listView.getRefreshableView().requestFocus();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Finds the flat row at the very top of the list and turns it into group and child
        // positions.
        int ts = view.pointToPosition(0, 0);
        if (ts != AdapterView.INVALID_POSITION) {
            int groupPositon;
            int childPosition;
            long pos = listView.getRefreshableView().getExpandableListPosition(ts);
            childPosition = listView.getRefreshableView().getPackedPositionChild(pos);
            groupPositon = listView.getRefreshableView().getPackedPositionGroup(pos);
            // Only a group row has no child position, so the height is measured only when a group
            // header sits at the top.
            if (childPosition == ExpandableListView.INVALID_POSITION) {
                firstGroupHeight = this.listView.getRefreshableView().getChildAt(ts
                        - this.listView.getRefreshableView().getFirstVisiblePosition()).getHeight();
            }
            if (firstGroupHeight == 0) {
                return;
            }
            // Header text is the group name followed by its count in parentheses, such as
            // "Friends(12)". The count is always taken from the collections tag, even when the
            // name comes from filteredCollections.
            if (filterCount > 0) {
                // 记录下当前组悬浮顶部的组
                expandedGroup = groupPositon;
                StringBuilder groupWithSize = new StringBuilder();
                if (filteredCollections.size() > 0) {
                    groupWithSize.append(filteredCollections.get(expandedGroup).name);
                    groupWithSize.append("(").append(collections.get(expandedGroup).getTag()).append(")");
                } else {
                    groupWithSize.append(collections.get(expandedGroup).name);
                    groupWithSize.append("(").append(collections.get(expandedGroup).getTag()).append(")");
                }
                stickyHeader.setText(groupWithSize.toString());
                // 在打到悬浮组时展示
                if (expandedGroup == groupPositon && this.listView.getRefreshableView().isGroupExpanded(groupPositon)) {
                    stickyHeader.setVisibility(View.VISIBLE);
                } else {
                    stickyHeader.setVisibility(View.GONE);
                }
            }
            if (filterCount == 0) {
                stickyHeader.setVisibility(View.GONE);
            }
            // At the top of the list the first group's own row is on screen, so the header is
            // hidden.
            if (firstVisibleItem == 0) {
                stickyHeader.setVisibility(View.GONE);
            }
        }
        // Push the sticky header up as the next group reaches it
        if (expandedGroup != -1) {
            int offset = getHeaderOffset();
            ViewGroup.MarginLayoutParams layoutParmas = (ViewGroup.MarginLayoutParams) stickyHeader.getLayoutParams();
            // The margin is the negative of how far the next group has pushed into the header's
            // space, and it is zero when nothing overlaps.
            layoutParmas.topMargin = -(firstGroupHeight - offset);
            stickyHeader.setLayoutParams(layoutParmas);
        }
    }

    /**
     * Required by AbsListView.OnScrollListener; all header work is done in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
