/*
 * Shows the industry circles the user has joined in a pull-to-refresh expandable list, with text
 * search, a pinned group title that follows scrolling, and an in-layout overlay for picking an
 * industry across four dependent levels. onCreate sets the layout and runs initViews, which builds
 * the adapter over the industries and industryChildren lists, wires listeners through
 * bindListeners, and requests the user's industries. Each server call goes through HttpRequester
 * with a callback object built around this activity. The callbacks and the posted runnables
 * receive the activity itself, so they work on the same fields. The overlay's level buttons read
 * earlier choices from the shared IndustryCirDataTools_N.INSTANCE, and confirming the overlay
 * posts the chosen id as a new industry record.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.MyCirclesExpandableAdapter2;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.IndustryCirDataTools_N;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as its own click, scroll and pull-to-refresh listener, so the title buttons,
 * the overlay buttons, the inner list's scrolling and the refresh gesture all arrive at this one
 * object.
 */
public class IndustryCirGroupActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener {
    /**
     * 大圈子
     */

    PullToRefreshExpandableListView listView;
    /**
     * Created in initViews over the industries and industryChildren instances assigned there, so
     * callbacks must change those same list objects for the view to see the changes.
     */
    MyCirclesExpandableAdapter2 adapter;
    List<Circollection> industries = new ArrayList<>();
    List<List<CirGroupDataItem>> industryChildren = new ArrayList<>();
    /**
     * When this list is non-empty, onScroll reads the pinned title from it instead of from
     * industries, so its group indexes must match the rows currently shown.
     */
    List<Circollection> filteredIndustries = new ArrayList<>();
    List<List<CirGroupDataItem>> filteredChildren = new ArrayList<>();
    /**
     * Assigned a synchronized list in initViews, which suits the syncList parameter of
     * parseCircles if that is filled off the UI thread.
     */
    private List<CirGroupDataItem> syncItems;
    YesOrNoDialog exitDialog;
    View.OnClickListener addClickListener = new CircleActionClickListener2(this);
    AdapterView.OnItemClickListener itemClickListener = new CircleItemClickListener4(this);
    /**
     * Handed unchanged to the manager screen as the "cirgroupdatas" extra when action2 is tapped.
     */
    String cirGroupDatasJson;
    TextView topGroupView;
    /**
     * -1 means no group is pinned, and while it stays -1 onScroll skips moving the pinned title.
     */
    int selectedGroup=-1;
    /**
     * onScroll updates the pinned title text only while this is above 0, and hides the title when
     * it is 0.
     */
    int topGroupState=0;
    /**
     * Height of a group header row, measured in onScroll from whichever group row sits at the top;
     * while it is 0, onScroll does nothing more.
     */
    private int headerHeight;
    ImageView deleteInput;
    private EditText searchEdit;
    Map<Integer,Integer> expandedStates=new HashMap<>();
    private PopupWindow popupWindow;
    /**
     * Set before the refresh runnable is posted, so a second pull while one is pending schedules
     * nothing.
     */
    boolean refreshing=false;
    /**
     * Overlay for picking industries, inflated and added to the root layout in initViews and kept
     * hidden until it is needed.
     */
    View jobPopView;
    /**
     * Passed as the last argument of every SelectIndustrys call.
     */
    int selLevel=0;
    View.OnClickListener childClickListener=new PopupClickListener(this);
    View.OnClickListener groupClickListener=new IndustryLevelClickListener(this);
    private TextWatcher searchWatcher = new SearchTextWatcher(this);
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 10002 is the request code used when AddBigCirActivity is started from action1, and only
        // a RESULT_OK reply reloads the list; super still receives every code.
        switch (requestCode) {

            case 10002: {
                if(resultCode==RESULT_OK)
                {
                   loadUserIndustries();

                }
            }
            break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The shared selection helper may never have been created, hence the null check before
        // closing it on leaving.
        if(null!= IndustryCirDataTools_N.INSTANCE)
        {
            IndustryCirDataTools_N.INSTANCE.close();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, because initViews and bindListeners look
        // up views by id.
        setContentView(R.layout.bigcirgroup);
        initViews();
        hideActionButton();
    }


    /**
     * i is a group index in the inner ExpandableListView, not a flat row position.
     */
    void expandGroup(int i) {
        listView.getRefreshableView().expandGroup(i);
    }

    /**
     * Does nothing for a null item; otherwise it shows the loading indicator and posts
     * RemoveIndustryRecord for the item.
     */
    void removeRecord(CirGroupDataItem item) {
        if(null!=item)
        {
            StringBuffer sb_url = new StringBuffer(App.baseUrl).append("/Api/Industry/RemoveIndustryRecord");
            showLoading(true, R.string.connecting);
            List<NameValuePair> params = new ArrayList<>();
            // Every 'i' character is removed from the circle id, so "i12" is sent as "12".
            params.add(new BasicNameValuePair("industry_id", item.getCircle_id().replace("i","")));

            HttpRequester sns = new HttpRequester(
                    this,params,true,true,new SimpleResultCallback(this), null);
            sns.send(sb_url.toString());
        }
    }

    /**
     * Asks the server to change the item's home-index flag; every 'j' is stripped from the id, and
     * clickView goes to the callback together with the item. is_set is added only when oldState is
     * set_to_topmenu: a current is_show_index of 1 sends "2", and any other value sends "1".
     */
    private void setShowIndex(CirGroupDataItem item, View clickView, int oldState) {
            showLoading(true, R.string.connecting);

            StringBuilder sb_url = new StringBuilder(App.baseUrl).append("/Api/Circles/SetShowIndexCircle");
            List<NameValuePair> urlParams = new ArrayList<>();
            urlParams.add(new BasicNameValuePair("circle_id", item.getCircle_id().replace("j","")));
            if(oldState==R.id.set_to_topmenu)
            {
                urlParams.add(new BasicNameValuePair("is_set", String.valueOf(item.getIs_show_index() == 1 ? 2 : 1)));
            }

            HttpRequester sns = new HttpRequester(
                    this, urlParams, true, true, new TopMenuCallback(this,item,clickView), null);
            sns.send(sb_url.toString());

    }

    /**
     * Flattens one JSON circle and its nested "child" array depth-first. Each node records its
     * parent id, the shared tag and its depth; for example, a root "a" at level 0 with a child "b"
     * gives "b" the parent "a" and level 1. Only nodes with is_in_circle 1 enter syncList, and of
     * those only nodes with is_show_index 1 also enter outDatas. Children are always visited, even
     * under parents that are not collected. A missing required key logs the error and drops that
     * node's subtree, while sibling calls still run.
     */
    final void parseCircles(JSONObject root,String parentId,int level,int tag, List<CirGroupDataItem> outDatas,List<CirGroupDataItem> syncList) {
        try {
            CirGroupDataItem item = new CirGroupDataItem();
            item.setCircle_id(root.getString("id"));
            item.setCircle_name(root.getString("name"));
            item.setMember_count(root.getInt("member_count"));
            String temp="";
            item.setCircle_description(root.has("circle_description") ? root.getString("circle_description") : temp);
            item.setBg_pic_url(root.getString("cover"));
            item.setCan_add(root.getInt("can_add"));
            item.setCan_remove(root.getInt("can_remove"));
            // A missing is_in_circle defaults to 2, so such a node is never collected.
            item.setIs_in_circle(root.has("is_in_circle") ? root.getInt("is_in_circle") : 2);
            item.setState(root.getInt("state"));
            item.setIs_show_index(root.getInt("is_show_index"));
            item.setIs_manager(root.getInt("is_manager"));
            item.setParendId(parentId);
            item.setType(tag);
            item.setLevel(level);
            item.setExpanded(true);
            // With org.json, getString returns the JSON text of an array value, which is parsed
            // again here; a missing key acts as an empty array.
            String childs=root.has("child") ? root.getString("child") : "[]";
            JSONArray childArray=new JSONArray(childs);
            item.setChildren(childArray.length());
            if(item.getIs_in_circle()==1)
            {
                if(item.getIs_show_index()==1)
                {
                    outDatas.add(item);
                }
                syncList.add(item);
            }
            if(childArray.length()>0)
            {
                int temp_level=level+1;
                for(int j=0;j<childArray.length();j++)
                {
                    parseCircles(childArray.getJSONObject(j), item.getCircle_id(), temp_level, tag, outDatas, syncList);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleleft: {
                finish();
            }
            break;
            case R.id.titleright: {
                // Opens the actions popup created in initViews, below the right title button.
                showPopupAsDropDown(popupWindow, R.id.titleright, 0,1);

            }
            break;
            // Opens the creation screen for a top-level circle (level 0, parent -1) with request
            // code 10002, so a successful create reloads the list.
            case R.id.action1: {
                // 创建圈子
                Intent intent=new Intent(this, AddBigCirActivity.class);
                intent.putExtra("model",1);
                intent.putExtra("seljob_model",0);
                intent.putExtra("level",0);
                intent.putExtra("parent_id", -1);
                startActivityForResult(intent, 10002);
            }
            break;
            case R.id.action2: {
                // 管理圈子
                Intent intent = new Intent(this, CirGroupManagerActivity.class);
                intent.putExtra("cirgroupdatas", cirGroupDatasJson);
                intent.putExtra("model", 4);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            // Clearing the text also fires afterTextChanged, which hides this button and filters
            // with an empty query.
            case R.id.delete_input: {
                searchEdit.setText("");
                deleteInput.setVisibility(View.GONE);
            }
            break;
            case R.id.set_to_topmenu:
            {
                // The clicked view must carry its CirGroupDataItem as its tag.
                CirGroupDataItem item = (CirGroupDataItem) v.getTag();
                setShowIndex(item,v,R.id.set_to_topmenu);
            }break;
            case R.id.sel_confirm:
            {
                //行业选择完成
                String hassel_id=(String)v.getTag();
                if(null!=hassel_id)
                {

                    addRecord(hassel_id);
                    dismissJobPop();
                }
                else
                {
                    ToastUtil.showToastRes(this,R.string.please_sel_notice, Toast.LENGTH_SHORT);

                }

            }break;
            case R.id.sel_cancel:
            {
                dismissJobPop();
            }
            break;
            // Level 0 has no parent, so "-1" is passed as the parent id.
            case R.id.seljob1:
            {
                //行业1选择
                IndustryCirDataTools_N.INSTANCE.SelectIndustrys(this,v,handler,String.valueOf(-1), 0, selLevel);
            }break;
            case R.id.seljob2:
            {
                //行业2选择
                String tempGroup1=IndustryCirDataTools_N.INSTANCE.gethassel_id1();
                if(null==tempGroup1)
                {
                    ToastUtil.showToastRes(this,R.string.selupfirst_notice, Toast.LENGTH_LONG);
                }
                else
                {
                    IndustryCirDataTools_N.INSTANCE.SelectIndustrys(this,v,handler,tempGroup1.replace("i",""),1, selLevel);
                }

            }break;
            case R.id.seljob3:
            {
                //行业3选择
                String tempGroup2=IndustryCirDataTools_N.INSTANCE.gethassel_id2();
                if(null==tempGroup2)
                {
                    ToastUtil.showToastRes(this,R.string.selupfirst_notice, Toast.LENGTH_LONG);
                }
                else
                {
                    IndustryCirDataTools_N.INSTANCE.SelectIndustrys(this,v,handler,tempGroup2.replace("i",""),2, selLevel);
                }

            }break;
            case R.id.seljob4:
            {
                //行业4选择
                String tempGroup3=IndustryCirDataTools_N.INSTANCE.gethassel_id3();
                if(null==tempGroup3)
                {
                    ToastUtil.showToastRes(this,R.string.selupfirst_notice, Toast.LENGTH_LONG);
                }
                else
                {
                    IndustryCirDataTools_N.INSTANCE.SelectIndustrys(this,v,handler,tempGroup3.replace("i",""),3, selLevel);
                }

            }break;

            default:
                break;
        }
    }

    /**
     * Closes the selection helper and hides the overlay; the overlay stays in the layout and is
     * reused.
     */
    private void dismissJobPop() {
        IndustryCirDataTools_N.INSTANCE.close();
        jobPopView.setVisibility(View.GONE);
    }

    /**
     * 加载用户行业
     */
    final void loadUserIndustries(){
        // Sends no parameters; runs on first load and again after a create returns RESULT_OK.
        showLoading(true, R.string.connecting);
        StringBuffer buffer = new StringBuffer(App.baseUrl).append("/Api/Industry/GetUserIndustrys");
        List<NameValuePair> params = new ArrayList<>();
        HttpRequester sns = new HttpRequester(
                this, params, true, true, new LoadGroupsCallback(this), null);
        sns.send(buffer.toString());

    }

    /**
     * 下拉刷新完成
     */
    final void refreshComplete(){
        // Stops the pull-to-refresh indicator; it has no effect on the data lists.
        listView.onRefreshComplete();
    }
    /**
     * The lists are rebuilt before the adapter is made so that the adapter and later callbacks
     * share the same instances. The local searchEdit only sets the hint; the field is assigned in
     * bindListeners.
     */
    private void initViews() {
        Resources res = getResources();
        setTitleText(String.format(res.getString(R.string.mine_added_cir),res.getString(R.string.hangye_q)));
        setTitleLeftIcon(R.drawable.title_back, true, this);
        setTitleRight(0, R.string.title_more, true, this);

        listView = (PullToRefreshExpandableListView) findViewById(R.id.cirgrouplist);
        industries=new ArrayList<>();
        industryChildren=new ArrayList<>();
        filteredIndustries=new ArrayList<>();
        filteredChildren=new ArrayList<>();
        syncItems = Collections
                .synchronizedList(new ArrayList<CirGroupDataItem>());

        listView.setOnItemClickListener(itemClickListener);
        exitDialog = new YesOrNoDialog(this,
                getString(R.string.exit_cir_notice), null,
                new PopupSelectListener(this));
        popupWindow = UiTools.createCircleActionsPopup(this, this);

        TextView bigtitle=((TextView) findViewById(R.id.bigtitle));
        bigtitle.setText(String.format(res.getString(R.string.mine_added_cir),res.getString(R.string.hangye_q)));
        EditText searchEdit=((EditText) findViewById(R.id.input_search_edittext));
        searchEdit.setHint(R.string.searchkey);

        // Inflated with no parent, then added to the root and given match-parent, centered params.
        // Setting a null click listener still makes the view clickable, so taps on the overlay do
        // not reach the list underneath.
        jobPopView=LayoutInflater.from(this).inflate(R.layout.seletjobpop, null);
        RelativeLayout rl_parent=(RelativeLayout)findViewById(R.id.big_cir_group_manager_ll);

        rl_parent.addView(jobPopView);
        RelativeLayout.LayoutParams rlLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.big_cir_group_manager_ll);
        jobPopView.setVisibility(View.GONE);
        jobPopView.setLayoutParams(rlLayoutParams);
        jobPopView.setOnClickListener(null);
        findViewById(R.id.seljob1).setOnClickListener(this);
        findViewById(R.id.seljob2).setOnClickListener(this);
        findViewById(R.id.seljob3).setOnClickListener(this);
        findViewById(R.id.seljob4).setOnClickListener(this);
        findViewById(R.id.sel_confirm).setOnClickListener(this);
        findViewById(R.id.sel_cancel).setOnClickListener(this);
        // The activity is passed several times as a listener, along with the add and child click
        // listeners and the app's minimum screen size.
        adapter=new MyCirclesExpandableAdapter2(this, industries, industryChildren,((App) getApplication()).getMinScreenSize(), this,this , addClickListener,this,this, childClickListener);

        listView.getRefreshableView().setAdapter(adapter);
        // A null indicator removes the list's default expand arrow from group rows.
        listView.getRefreshableView().setGroupIndicator(null);
        listView.setOnRefreshListener(this);

        // bindListeners must run before any click or text event, because it assigns the searchEdit
        // and deleteInput fields those handlers use.
        bindListeners();
        loadUserIndustries();
    }
    /**
     * Sends industry_num to GetIndustrys and also hands the requester the activity's handler.
     */
    void loadIndustries(String industry_num)
    {
        String loadnewsNewsUrl = App.baseUrl + "/Api/Industry/GetIndustrys";

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("industry_num",industry_num));

        HttpRequester newsRequester = new HttpRequester(this, params, true,
                true, new IndustryDataCallback(this), handler);
        newsRequester.send(loadnewsNewsUrl);
    }
    /**
     * The chosen id is sent as it is, with no characters stripped, unlike removeRecord.
     */
    private void addRecord(String hassel_id) {
        if(null!=hassel_id)
        {
            String loadnewsNewsUrl = App.baseUrl + "/Api/Industry/AddIndustryRecord";

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("industry_id", hassel_id));

            HttpRequester newsRequester = new HttpRequester(this, params, true,
                    true, new RefreshCallback(this), handler);
            newsRequester.send(loadnewsNewsUrl);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 初始化绑定事件监听器
     */
    public void bindListeners() {

        // Needs the content view, because every field set here comes from findViewById.
        deleteInput= (ImageView) findViewById(R.id.delete_input);
        searchEdit= (EditText) findViewById(R.id.input_search_edittext);
        deleteInput.setOnClickListener(this);
        searchEdit.addTextChangedListener(searchWatcher);

        // Expand and collapse events on the inner list go to separate listener objects built
        // around this activity.
        listView.getRefreshableView().setOnGroupExpandListener(new GroupExpandListener2(this));
        listView.getRefreshableView().setOnGroupCollapseListener(new GroupCollapseListener(this));
        topGroupView=(TextView)findViewById(R.id.topGroup);
        // The pinned title starts with the expand-tag drawable on its left, and tapping it goes to
        // its own listener.
        topGroupView.setOnClickListener(new IndustryCollapseClickListener(this));
        topGroupView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.expand_tag_show, 0, 0, 0);
        listView.getRefreshableView().setOnScrollListener(this);
        // Raises the title bar above its siblings in its parent's drawing order.
        findViewById(R.id.titlell).bringToFront();

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The refresh work is posted 200 ms later on the activity's handler instead of running
        // inside the callback.
        if(!refreshing)
        {
            refreshing=true;
            handler.postDelayed(new RefreshRunnable3(this), 200L);
        }

    }


    /**
     * All spaces are removed after trimming, so " ab c " becomes "abc". Filtering is posted to the
     * list's message queue, so it runs on the UI thread after the current event; if either source
     * list is null, nothing happens.
     */
    private void filterCircles(String query)
    {
        if (industries == null ||industryChildren == null) {
            return;
        }
        query=query.trim().replaceAll(" ","");
        listView.post(new FilterRunnable(this,query));

    }
    /**
     * Returns headerHeight unless the row at y = headerHeight belongs to a group other than the
     * pinned one, in which case it returns that row's top. For example, with headerHeight 60 and
     * the next group header's top at 40, the offset is 40, onScroll sets topMargin to -(60 - 40) =
     * -20, and the pinned title slides up 20 px.
     */
    private int getHeaderOffset() {
        int offset = headerHeight;
        int i=listView.getRefreshableView().pointToPosition(0, headerHeight);
        if(i!=-1)
        {
            long pos = listView.getRefreshableView().getExpandableListPosition(i);
            int group = listView.getRefreshableView().getPackedPositionGroup(pos);

            if(group!=selectedGroup)
            {
                View currentHeader=listView.getRefreshableView().getChildAt(i - listView.getRefreshableView().getFirstVisiblePosition());
                offset=currentHeader.getTop();
            }
        }
        return offset;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Looks at the row under the list's top edge; a packed child index of -1 means that row is
        // a group header, whose height is then recorded.
        int i=view.pointToPosition(0, 0);
        if(i!=-1)
        {
            long pos = listView.getRefreshableView().getExpandableListPosition(i);
            int index =listView.getRefreshableView().getPackedPositionChild(pos);
            int groupPos = listView.getRefreshableView().getPackedPositionGroup(pos);
            if(index==-1)
            {
                View currentHeader=listView.getRefreshableView().getChildAt(i - listView.getRefreshableView().getFirstVisiblePosition());
                headerHeight=currentHeader.getHeight();

            }
            if(headerHeight==0)
            {return;}
            // The pinned title shows "name(tag)" for the group at the top, taken from the filtered
            // list when that list is non-empty, and stays visible only while that group is
            // expanded.
            if(topGroupState>0)
            {
                selectedGroup=groupPos;
                StringBuilder sb=new StringBuilder();
                if(filteredIndustries.size()>0)
                {sb.append(filteredIndustries.get(selectedGroup).name)
                        .append("(").append(filteredIndustries.get(selectedGroup).getTag()).append(")");}
                else {sb.append(industries.get(selectedGroup).name)
                        .append("(").append(industries.get(selectedGroup).getTag()).append(")");}
                topGroupView.setText(sb.toString());

                if (selectedGroup == groupPos
                        &&listView.getRefreshableView().isGroupExpanded(groupPos)) {
                    topGroupView.setVisibility(View.VISIBLE);

                } else {
                    topGroupView.setVisibility(View.GONE);

                }
            }
            if(topGroupState==0)
            {
                topGroupView.setVisibility(View.GONE);
            }
            // At the first row the real header is on screen, so the pinned copy is hidden.
            if(firstVisibleItem==0)
            {
                topGroupView.setVisibility(View.GONE);
            }
        }


        // Once a group has been pinned, its title is shifted by the overlap with the next group
        // header, so the next header pushes it off the top.
        if(selectedGroup!=-1)
        {
            int offset =getHeaderOffset();
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) topGroupView.getLayoutParams();
            p.topMargin = -(headerHeight - offset);
            topGroupView.setLayoutParams(p);

        }

    }

    /**
     * Holds the activity through a weak reference, so the watcher does not keep it reachable. It
     * reads the text from the searchEdit field, not from the Editable it is given.
     */
    private final static class SearchTextWatcher implements TextWatcher {
        WeakReference<IndustryCirGroupActivity> ref;

        public SearchTextWatcher(IndustryCirGroupActivity activity) {
            ref=new WeakReference<>(activity);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text shows the clear button and filters on it; empty text hides the button and
            // filters with "", which returns the full list.
            if (ref.get().searchEdit.getText().toString().length() > 0) {
                ref.get().deleteInput.setVisibility(View.VISIBLE);
                ref.get().filterCircles(ref.get().searchEdit.getText().toString());
            } else {
                ref.get().deleteInput.setVisibility(View.GONE);
                ref.get().filterCircles("");
            }
        }

    }

    /**
     * Created when the field is initialized, so it exists before onCreate. The requesters in
     * loadIndustries and addRecord use it, as do the SelectIndustrys calls and the delayed
     * refresh.
     */
    Handler handler = new IndustryHandler(this);

    @Override
    protected void releaseResources() {
        removeActivity(this);

    }
}
