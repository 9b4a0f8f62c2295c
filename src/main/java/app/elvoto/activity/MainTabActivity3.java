package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.veltarix.FindFragment;
import app.veltarix.MyCirclesFragment;
import app.veltarix.PlazaFragment;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.BaseData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.CompletionListener;
import lww.wecircle.service.ElvotoService;
import lww.wecircle.utils.ConnectionMonitor;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.CusViewPager;
import lww.wecircle.view.LoadingDialogHelper;
import lww.wecircle.view.MenuBackgroundElement;
import lww.wecircle.view.menu.MenuItemView;
import lww.wecircle.view.menu.MenuListener;
import lww.wecircle.view.menu.SlidingMenu;


public class MainTabActivity3 extends FragmentActivity implements View.OnClickListener, BaseData, CompletionListener {
    static Boolean foregroundFlag = false;
    SlidingMenu slidingMenu;

    MainTabActivity3 self;

    private MenuItemView chatRecordsItem, createCircleItem, nearbyCircleItem;
    private MenuItemView assCircleItem, hotNewsItem, myNewsItem;
    private ConnectionMonitor connectionMonitor;
    private MainTabReceiver messageReceiver;

    MyCirclesFragment myCirclesFragment;
    PlazaFragment veltaRixFragment;
    FindFragment foundFragment;

    private CusViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    TextView tabMyCircles, tabVeltaRix, tabFound;
    private TextView newMsgBadge;

    Timer timer;

    ImageView headAvatar;
    private LoadingDialogHelper loadingDialog;
    private long lastActiveTime;
    List<Fragment> fragments = new ArrayList<Fragment>();
    int pageIndex = 0;

    private MenuListener menuListener = new MainTabSwipeListener(this);

    Handler handler = new MainTabHandler(this);

    void updateChatUnread(String val) {
        if (Integer.parseInt(val) > 0) {
            chatRecordsItem.setUnreadMsgVisibility(View.VISIBLE);
        } else {
            chatRecordsItem.setUnreadMsgVisibility(View.GONE);
        }
    }

    private void initViews() {

        loadingDialog = new LoadingDialogHelper(this);
        viewPager = (CusViewPager) findViewById(R.id.id_viewpager);
        newMsgBadge = (TextView) findViewById(R.id.newmsg);

        viewPager.setOffscreenPageLimit(2);

        slidingMenu = new SlidingMenu(this);
        slidingMenu.setBackground(R.drawable.elvoto_bg);
        slidingMenu.attachToActivity(this);
        slidingMenu.setMenuListener(menuListener);
        slidingMenu.setScaleValue(0.5f);

        headAvatar = (ImageView) findViewById(R.id.title_head);
        ImageLoaderHelper.getInstance().displayImage(UserInfo.getInstance().avatar,
                headAvatar, R.drawable.user60_60, true, null);
        headAvatar.setOnClickListener(this);

        MenuBackgroundElement bgElementLeft = new MenuBackgroundElement(this,
                R.drawable.yjjc_h_a2, -150, 40, 20);
        MenuBackgroundElement bgElementRight = new MenuBackgroundElement(this,
                R.drawable.yjjc_h_a5, 0, 60, 30);

        slidingMenu.setBackgroundElement(bgElementLeft);
        slidingMenu.setBackgroundElement(bgElementRight);
        slidingMenu.setotherFrontViews(findViewById(R.id.title_head_fl));
        slidingMenu.setOtherViews(bgElementLeft);
        slidingMenu.setOtherViews(bgElementRight);

        tabMyCircles = (TextView) findViewById(R.id.mycirs);
        tabVeltaRix = (TextView) findViewById(R.id.cirs_plaza);
        tabFound = (TextView) findViewById(R.id.found);

        fragments.clear();
        myCirclesFragment = new MyCirclesFragment();
        veltaRixFragment = new PlazaFragment();
        foundFragment = new FindFragment();

        fragments.add(myCirclesFragment);
        fragments.add(veltaRixFragment);
        fragments.add(foundFragment);

        chatRecordsItem = new MenuItemView(this, 0, R.string.talker);
        createCircleItem = new MenuItemView(this, 0, R.string.cir_diy);
        nearbyCircleItem = new MenuItemView(this, 0, R.string.convene_circle);
        assCircleItem = new MenuItemView(this, 0, R.string.fast_associated_circle);
        hotNewsItem = new MenuItemView(this, 0, R.string.hot);
        myNewsItem = new MenuItemView(this, 0, R.string.mynews);

        chatRecordsItem.setOnClickListener(this);
        createCircleItem.setOnClickListener(this);
        nearbyCircleItem.setOnClickListener(this);
        assCircleItem.setOnClickListener(this);
        hotNewsItem.setOnClickListener(this);
        myNewsItem.setOnClickListener(this);
        tabMyCircles.setOnClickListener(this);
        tabVeltaRix.setOnClickListener(this);
        tabFound.setOnClickListener(this);
        findViewById(R.id.saoyisao).setOnClickListener(this);

        slidingMenu.addMenuItem(chatRecordsItem, 0);
        slidingMenu.addMenuItem(createCircleItem, 0);
        slidingMenu.addMenuItem(nearbyCircleItem, 0);
        slidingMenu.addMenuItem(assCircleItem, 0);
        slidingMenu.addMenuItem(hotNewsItem, 0);
        slidingMenu.addMenuItem(myNewsItem, 0);
        slidingMenu.setSwipeDirectionDisable(1);

        // 注册一个广播接收器
        if (messageReceiver == null) {
            messageReceiver = new MainTabReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.wec.circle.invite");
            filter.addAction("cn.web.dynm.reply");
            filter.addAction("cn.web.join.circle");
            filter.addAction("clear.invitejoincircle");
            filter.addAction("clear.dynmreply");
            filter.addAction("clear.circlenotice");
            filter.addAction("cn.wec.sys.note");
            filter.addAction("cn.wec.add");
            filter.addAction("cn.web.im");
            filter.addAction("clear.chat");
            filter.addAction("hide_app");
            filter.addAction("has_changed_head");
            filter.addAction("cn.wec.circle.findcir");

            registerReceiver(messageReceiver, filter);
        }

        updateChatUnread(String.valueOf(UserInfo.getInstance().un_read_chatdialog_num));
        updateNewMsgBadge();

    }

    private void initViewPager() {
        pagerAdapter = new MainTabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MainTabPageChangeListener(this));
        viewPager.setCurrentItem(0);
        setTabStyle(tabMyCircles, R.color.title_bg,
                R.drawable.corners_all_shape_nopre);
    }

    @SuppressWarnings("static-access")
    private void loadFriendList() {
        FriendListResponseHandler.load(this);
    }

    final void updateCenterBadge() {
        if (UserInfo.getInstance().un_read_dynmreply_num == 0
                && UserInfo.getInstance().un_read_circlenotice_num == 0
                && UserInfo.getInstance().un_read_circleinvite_num == 0
                && UserInfo.getInstance().un_read_apply_num == 0) {
            slidingMenu.setCenterUnreadMsgVisibility(View.GONE);
        } else {
            slidingMenu.setCenterUnreadMsgVisibility(View.VISIBLE);
        }
    }

    final synchronized void clearCircleInviteUnread() {
        UserInfo.getInstance().un_read_circleinvite_num = 0;
        ((App) getApplication()).putDefaultInt("un_read_circleinvite_num", 0);
        updateCenterBadge();
    }

    final synchronized void clearDynmReplyUnread() {
        UserInfo.getInstance().un_read_dynmreply_num = 0;
        ((App) getApplication()).putDefaultInt("un_read_dynmreply_num", 0);
        updateCenterBadge();
    }

    final synchronized void clearCircleNoticeUnread() {
        UserInfo.getInstance().un_read_circlenotice_num = 0;
        ((App) getApplication()).putDefaultInt("un_read_circlenotice_num", 0);
        updateCenterBadge();
    }

    final void updateNewMsgBadge() {
        if (UserInfo.getInstance().un_read_chatdialog_num
                + UserInfo.getInstance().un_read_dynmreply_num
                + UserInfo.getInstance().un_read_circlenotice_num
                + UserInfo.getInstance().un_read_circleinvite_num
                + UserInfo.getInstance().un_read_apply_num > 0) {
            newMsgBadge.setVisibility(View.VISIBLE);
        } else {
            newMsgBadge.setVisibility(View.GONE);
        }
    }

    final void moveToBackground() {
        DebugLog.logInfo("MainTabActivity", "后台了");
        slidingMenu.resetMenu();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        moveTaskToBack(true);
    }

    final void refreshIfNeeded() {
        if (!slidingMenu.isInTransition()) {
            handler.postDelayed(new MessageSenderTask(this), 500);
        }
    }

    /**
     * 如果在后台挂了10分钟，就刷一下界面，就算不断的在一个界面逗留10分钟，返回键退回来也能刷新数据
     * <p/>
     * App在前台的不作处理
     */

    private void checkSessionTimeout() {
        if (!App.pushEnabled) {
            if ((System.currentTimeMillis() - lastActiveTime) > 10 * 60 * 1000) {
                App.pushEnabled = true;
                handler.postDelayed(new TabRefreshTask(this), 600);
            }
        }
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    public void setTabStyle(TextView tab, int titleColor, int bgStyle) {
        tab.setTextColor(getResources().getColor(titleColor));
        if (bgStyle == R.drawable.title_bg) {
            tab.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            tab.setBackgroundResource(bgStyle);
        }
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    protected void resetTabStyles() {
        setTabStyle(tabMyCircles, R.color.white, R.drawable.title_bg);
        setTabStyle(tabVeltaRix, R.color.white, R.drawable.title_bg);
        setTabStyle(tabFound, R.color.white, R.drawable.title_bg);
    }

    /**
     * 点击事件分发
     **/

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!myCirclesFragment.dispatchSearchTouch(ev)) {
            UiTools.hideSoftInput(this, myCirclesFragment.getSearchInput());
        }
        ;
        return slidingMenu.dispatchTouchEvent(ev);
    }

    /**
     * 关闭下拉刷新
     */
    @Override
    public void onFinished() {
        myCirclesFragment.stopLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    ImageLoaderHelper.getInstance().displayImage(
                            UserInfo.getInstance().avatar, headAvatar,
                            R.drawable.user60_60, true, null);
                    slidingMenu.refreshHeader();
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK) {
                    // 处理扫描结果
                    UiTools.handleUrlClick(this, data.getExtras().getString(
                            "result"));

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        if (v == chatRecordsItem) {
            Intent intent = new Intent(this, ChatRecordsActivity.class);
            intent.putExtra("buttomtitleHeight", 0);//底部导航条的高度
            startActivity(intent);
        } else if (v == createCircleItem) {
            Intent intent = new Intent(this, CreateCircleStep1Activity.class);
            intent.putExtra("model", 0);
            startActivity(intent);
        } else if (v == nearbyCircleItem) {
            Intent intent = new Intent(this, NearbyCircleActivity.class);
            startActivity(intent);
        } else if (v == assCircleItem) {
            Intent intent = new Intent(this, SelAssCirActivity.class);
            startActivity(intent);
        } else if (v == hotNewsItem) {
            startActivity(new Intent(this, HotNewsActivity.class));
        } else if (v == myNewsItem) {
            Intent intent = new Intent(this, NewsListActivity.class);
            intent.putExtra("model", 9);
            intent.putExtra("name", getString(R.string.mynews));
            startActivity(intent);
        }

        switch (v.getId()) {
            case R.id.head: {
                final Intent intent = new Intent(this, PersionInfoActivity.class);
                intent.putExtra("isMyCircle", 2);
                startActivityForResult(intent, 100);
            }
            break;
            case R.id.title_head:
                slidingMenu.openMenu(0);
                break;
            case R.id.saoyisao:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 10001);
                break;
            case R.id.mycirs:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.cirs_plaza:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1, true);
                }
                break;
            case R.id.found:
                if (viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2, true);
                }
                break;
            case R.id.msg_center: {
                Intent intent_nc = new Intent(this, PMessageCenterActivity.class);
                intent_nc.putExtra("model", 1);
                startActivity(intent_nc);
            }
            break;
            case R.id.user_qrcode: {
                Intent intent_nc = new Intent(this, RQCodeCircleActivity.class);
                intent_nc.putExtra("circleid", "1");
                intent_nc.putExtra("signnature_image", UserInfo.getInstance().persion_bg_url);
                intent_nc.putExtra("model", 2);
                startActivity(intent_nc);
            }
            break;
            case R.id.setting: {
                Intent intent_nc = new Intent(this, UserInfoCenterActivity.class);
                startActivity(intent_nc);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main3);
        com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.blue_sky));
        self = this;
        DebugLog.logDebug("App", "我在MainTabActivity3");
        BaseActivity.addActivity(MainTabActivity3.this);
        initViews();
        initViewPager();
        startService(new Intent(self, ElvotoService.class));
        connectionMonitor = new ConnectionMonitor(this);
        connectionMonitor.setListener(new HomeKeyListener(this));
        /*获取关注的好友总数*/
        int num = CircleDao.getInstance().getFriendCount();
        DebugLog.logDebug("MainTabActivity", "num=" + num);
        if (num == 0) {
            loadFriendList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        unregisterReceiver(messageReceiver);
        slidingMenu.release();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 菜单打开时先关闭菜单，否则广播隐藏应用
            if (slidingMenu.isOpened()) {
                slidingMenu.closeMenu();
            } else {
                sendBroadcast(new Intent("hide_app"));
            }
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        slidingMenu.resetMenu();
    }

    @Override
    protected void onResume() {
        checkSessionTimeout();
        super.onResume();
        if (UserInfo.getInstance().id == null) {
            ((App) getApplication()).loadUserInfo();
        }
        DebugLog.logDebug("App", "我在MainTabActivity3 onResume");
        updateNewMsgBadge();
        refreshIfNeeded();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!((App) getApplication()).isAppInForeground()) {
            App.pushEnabled = false;
        } else {
            App.pushEnabled = true;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.fling_in_right2left,
                R.anim.fling_out_right2left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fling_in_right2left,
                R.anim.fling_out_right2left);
    }

}
