/*
 * Lists chat conversations in a pull-to-refresh list split across two title tabs, with a search
 * box that filters by typed text. initViews wires the views, dialogs, adapter and a broadcast
 * receiver from onCreate. onResume and each tab click then call loadChats, which empties the
 * chatDialogs list and starts a load task for the current tab. Listener, watcher, receiver and
 * runnable objects are each constructed with this activity, and several members are
 * package-private so helpers in the same package can reach them. The receiver registered in
 * initViews is unregistered in onDestroy.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.circe.jspp.MESSAGE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.ChatDialogAdapter;
import lww.wecircle.datamodel.ChatDialog;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.SmartBarChecker;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;

/**
 * Chat records list
 */
public class ChatRecordsActivity extends BaseActivity implements View.OnClickListener, XListViewListener {
    /**
     * Both dialog listeners are built during field initialisation, before onCreate runs, and are
     * handed to exitDialog and deleteDialog in initViews.
     */
    private YesOrNoDialogListener exitListener = new ChatRecordsDialogListener(this);
    private YesOrNoDialogListener deleteListener = new ChatDialogDeleteListener(this);
    private String pendingTitle;
    private View midTitleLayout;
    private TextView titleTab;
    /**
     * Created in initViews on the main thread and used for the delayed refresh, the HTTP request
     * and the notice dialog.
     */
    private Handler handler;
    /** 加好友,找圈 */
    Button addFriendButton, addCircleButton;

    /* search related */
    EditText searchEdit;
    ImageView deleteSearchButton;
    ChatDialogAdapter adapter;
    private TextWatcher searchWatcher = new ChatRecordsSearchWatcher(this);
    /**
     * Synchronized list created in initViews and passed to the adapter; loadChats clears it and
     * notifies the adapter. It is null until initViews runs.
     */
    List<ChatDialog> chatDialogs;
    ArrayList<ChatDialog> filteredDialogs;

    XListView friendList;
    private TextView otherTab;
    /**
     * Starts as 0 until initViews calls selectTab(TAB_MYBELOW); loadChats and updateUnreadBadge
     * both key off it.
     */
    int currentTab;
    /**
     * The tab keys are the tab views' own ids, so onClick can switch on the clicked view's id and
     * pass it straight to selectTab.
     */
    private static final int TAB_OTHER = R.id.other;
    private static final int TAB_MYBELOW = R.id.titletext;
    private ChatRecordsReceiver clearReceiver;
    /**
     * One of three actions in the receiver's filter built in initViews.
     */
    public static String CLEAR_ACTION = "clear.im.red";
    RelativeLayout noFriendLayout;
    YesOrNoDialog exitDialog;
    YesOrNoDialog deleteDialog;

    /**
     * Both item listeners are built with this activity and attached to the list in initViews.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new ChatRecordLongClickListener(this);
    /** 单击聊天记录条目 */
    AdapterView.OnItemClickListener itemClickListener = new ChatRecordItemClickListener(this);

    /**
     * Makes the given tab current: hides that tab's badge, swaps the title background and colours
     * the chosen tab blue and the other white. Ids other than the two tab ids fall through and
     * change nothing.
     */
    private void selectTab(int id) {
        switch (id) {
            case TAB_MYBELOW:
                currentTab = TAB_MYBELOW;
                hideUnreadBadge(currentTab);
                midTitleLayout.setBackgroundResource(R.drawable.findandmy_title_bg2);
                titleTab.setTextColor(getResources().getColor(R.color.blue));
                otherTab.setTextColor(getResources().getColor(R.color.white));
                break;
            case TAB_OTHER:
                currentTab = TAB_OTHER;
                hideUnreadBadge(currentTab);
                midTitleLayout.setBackgroundResource(R.drawable.findandmy_title_bg);
                otherTab.setTextColor(getResources().getColor(R.color.blue));
                titleTab.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Shows a badge only on the tab that is not on screen. A circle id of "1" maps to the
     * num_titletext badge, any other non-null id to num_other, and a null id shows nothing. For
     * example, with TAB_MYBELOW current, a message with circle id "5" reveals num_other.
     */
    void updateUnreadBadge(MESSAGE msg) {
        if (currentTab == TAB_MYBELOW) {
            if (msg.getCircle_id() != null && !msg.getCircle_id().equals("1")) {
                findViewById(R.id.num_other).setVisibility(View.VISIBLE);
            }
        }
        if (currentTab == TAB_OTHER) {
            if (msg.getCircle_id() != null && msg.getCircle_id().equals("1")) {
                findViewById(R.id.num_titletext).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delete-->refresh
     * 
     * @param userStr
     * @param circleStr
     */
    void saveAndRefresh(String userStr, String circleStr) {
        // The row is deleted through the DAO first, and the current tab is then reloaded so the
        // list reflects the removal.
        CircleDao.getInstance().deleteChatDialog(userStr, circleStr);
        loadChats(currentTab);
    }

    /**
     * Search Chat Dialog
     * 
     * @param content
     */
    void searchChats(String content) {
        if (chatDialogs != null) {
            // Trims the ends and removes every plain space, so "  ab c " becomes "abc"; tabs
            // inside the text are kept.
            String text = content.trim().replaceAll(" ", "");
            // Posting to the list view runs the filter on the UI thread after the current event.
            // Nothing is posted while chatDialogs is still null.
            friendList.post(new ChatRecordSearchRunnable(this, text));
        }
    }

    void loadChats(int tab) {
        // load in background
        synchronized (this) {
            if (chatDialogs != null) {
                chatDialogs.clear();
                adapter.notifyDataSetChanged();
            }
            new ChatRecordsLoadTask(this, tab).execute();
        }
    }

    /**
     * Hide notification on top of tab Item
     * 
     * @param tab
     */
    private void hideUnreadBadge(int tab) {
        // Each tab id maps to its own badge: num_titletext for TAB_MYBELOW and num_other for
        // TAB_OTHER. updateUnreadBadge shows these same views.
        switch (tab) {
            case TAB_MYBELOW:
                findViewById(R.id.num_titletext).setVisibility(View.GONE);
                break;
            case TAB_OTHER:
                findViewById(R.id.num_other).setVisibility(View.GONE);
                break;
        }
    }

    private void initViews() {
        setTitleTextWithLimit(getString(R.string.friends), 9);
        // Must exist before the adapter is created further down, since the adapter receives this
        // list.
        chatDialogs = Collections.synchronizedList(new ArrayList<ChatDialog>());
        // tab title
        otherTab = (TextView) findViewById(R.id.other);
        titleTab = (TextView) findViewById(R.id.titletext);
        titleTab.setTextColor(getResources().getColor(R.color.white));
        otherTab.setTextColor(getResources().getColor(R.color.blue));
        midTitleLayout = findViewById(R.id.mid_title_ll);
        otherTab.setText(R.string.circhat_record);
        otherTab.setVisibility(View.VISIBLE);

        midTitleLayout.setBackgroundResource(R.drawable.findandmy_title_bg2);
        // Marks TAB_MYBELOW current and hides its badge. selectTab overwrites the two text colours
        // set just above.
        selectTab(TAB_MYBELOW);
        otherTab.setOnClickListener(this);
        titleTab.setOnClickListener(this);
        // add contact
        setTitleRightIcon(R.drawable.title_right_add_s, true, this);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        // search bar
        searchEdit = (EditText) findViewById(R.id.input_search_edittext);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setHint(getString(R.string.search_by_name));
        deleteSearchButton = (ImageView) findViewById(R.id.delete_input);
        deleteSearchButton.setOnClickListener(this);
        // dialogs
        exitDialog = new YesOrNoDialog(this, getString(R.string.exit_notice), null, exitListener);
        exitDialog.setYesText(R.string.exit);
        deleteDialog = new YesOrNoDialog(this, getString(R.string.is_del_chat_record), null, deleteListener);
        handler = new Handler();
        friendList = (XListView) findViewById(R.id.friendlist);
        noFriendLayout = (RelativeLayout) findViewById(R.id.fl_not_chat_friend);
        addFriendButton = (Button) findViewById(R.id.b1_photo_add_friend);
        addCircleButton = (Button) findViewById(R.id.b2_circle_add_friend);
        addFriendButton.setOnClickListener(this);
        addCircleButton.setOnClickListener(this);
        filteredDialogs = new ArrayList<ChatDialog>();
        // A missing key yields 0, but if the starting intent has no extras, getExtras returns null
        // and this line throws.
        int buttomBar = getIntent().getExtras().getInt("buttomtitleHeight");

        // The list height is the screen height minus the bottom bar, title bar, status bar and
        // search bar. When a smart bar is detected, a further 96 pixels are removed. With a 1920
        // screen, a 150 bar, a 100 title, a 50 status bar and an 80 search bar, the height is
        // 1540, or 1444 with a smart bar.
        LinearLayout.LayoutParams params = SmartBarChecker.hasSmartBar() ?
            new LinearLayout.LayoutParams(UiTools.getScreenWidth(this),
                UiTools.getScreenHeight(this) - buttomBar - UiTools.measureViewHeight(findViewById(R.id.title))
                    - UiTools.getStatusBarHeight(this) - UiTools.measureViewHeight(findViewById(R.id.search_bar)) - 96)
            : new LinearLayout.LayoutParams(UiTools.getScreenWidth(this),
                UiTools.getScreenHeight(this) - buttomBar - UiTools.measureViewHeight(findViewById(R.id.title))
                    - UiTools.getStatusBarHeight(this) - UiTools.measureViewHeight(findViewById(R.id.search_bar)));
        friendList.setLayoutParams(params);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_animation_3);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // A delay of 1.0 starts each child's animation one full animation duration after the
        // previous child's, in list order.
        controller.setDelay(1.0f);
        friendList.setLayoutAnimation(controller);
        clearReceiver = new ChatRecordsReceiver(this);
        IntentFilter filter = new IntentFilter("cn.web.im");
        filter.addAction("cn.web.im2");
        filter.addAction(CLEAR_ACTION);
        // onCreate is the only caller of initViews in this class, so each instance registers once,
        // matching the single unregister in onDestroy.
        registerReceiver(clearReceiver, filter);

        // Wires the list on first setup: loading more is disabled, refresh callbacks come to this
        // activity, and the two item listeners are attached.
        if (adapter == null) {
            adapter = new ChatDialogAdapter(this, friendList, chatDialogs);
            friendList.setAdapter(adapter);
            friendList.setCacheColorHint(0);
            friendList.setPullLoadEnable(false);
            friendList.setXListViewListener(this);
            friendList.setOnItemClickListener(itemClickListener);
            friendList.setOnItemLongClickListener(itemLongClickListener);
        }
    }

    /**
     * reload friendlist
     */
    final void loadFriends() {
        // Shows a loading indicator, then sends a request with an empty parameter list to the
        // friend-list endpoint. The response goes to ChatRecordsResponseCallback, and handler is
        // passed to the requester.
        showLoading(true, R.string.getdata_ing);
        String url = App.baseUrl + "/Api/Contacts/FriendList";
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        HttpRequester requester = new HttpRequester(this, params, true, true, new ChatRecordsResponseCallback(this),
            handler);
        requester.send(url);
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators on the list.
     */
    final void finishRefresh() {
        friendList.stopRefresh();
        friendList.stopLoadMore();
    }

    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    /* pull to refresh */
    @Override
    public void onRefresh() {
        // The refresh work runs 200 ms later through handler instead of inside the list's
        // callback.
        handler.postDelayed(new RefreshChatRecordsRunnable(this), 200);
    }

    /* load more */
    @Override
    public void onLoadMore() {
        // ignore
    }

    @Override
    public void onBackPressed() {
        // Back closes the exit dialog only when it is open; otherwise the activity finishes
        // without asking, and deleteDialog is not checked.
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on this id dismisses whichever of the two dialogs is open.
            case R.id.pop_parent: {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                if (deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                break;
            }
            case R.id.forgetpwd:
                showNoticeDialog(String.format(getString(R.string.forgotpwd_notice), pendingTitle), handler);
                break;
            case R.id.titleleft:
                finish();
                break;
            // A tap on a tab both restyles it and reloads the list for it.
            case TAB_MYBELOW:
                selectTab(TAB_MYBELOW);
                loadChats(currentTab);
                break;
            case TAB_OTHER:
                selectTab(TAB_OTHER);
                loadChats(currentTab);
                break;
            case R.id.titleright:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
            case R.id.b1_photo_add_friend:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
            case R.id.b2_circle_add_friend:
                // Sends a broadcast and closes this screen instead of opening a circle search
                // here.
                sendBroadcast(new Intent("cn.wec.circle.findcir"));
                finish();
                break;
            case R.id.delete_input:
                // Setting empty text also fires searchWatcher with an empty string.
                searchEdit.setText("");
                deleteSearchButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wecirclechats);

        // initViews looks up views in this layout, so the content view must be set first.
        initViews();
        hideActionButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in initViews.
        unregisterReceiver(clearReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the front, which also covers the first
        // display after onCreate.
        loadChats(currentTab);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
