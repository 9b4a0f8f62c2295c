/*
 * Shows two embedded screens as swipeable pages: a circle-finding screen on page 0 and a
 * my-circles list on page 1, each run as a child activity through a LocalActivityManager. onCreate
 * creates that manager before initViews, because initViews starts the children and turns their
 * window decor views into pages. The two header labels switch pages and swap their blue/white
 * colours, and the list starts on page 1. onDestroy stops the children and finishes any of those
 * two activity types still on the shared activity stack.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.CirCollectionTool;

/**
 * 热点圈子（发现圈子)|我的圈子
 */
public class FindandMyCircleActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	public static String refreshMyCircleAction="refresh.circle.my";
	private FindandMyCirclePagerAdapter pagerAdapter;
	TextView titleText;
	TextView otherTab;
	View midTitleLayout;
	private View myCircleView;
	private View findCircleView;
	private PullToRefreshScrollView pullRefreshScrollView;
	LocalActivityManager localActivityManager = null;

	/**
	 * Starts the child activity under the given id inside the local manager and returns its
	 * window's root view, so it can be placed in the pager.
	 */
	public View createTabView(String id, Intent intent) {
		return localActivityManager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	public void initViews() {
		// Replaces the title set earlier in onCreate, because initViews runs last.
		setTitleTextWithLimit(getString(R.string.find_circle),9);
		otherTab=(TextView) findViewById(R.id.other);
		otherTab.setText(R.string.mycir_tag);
		titleText = (TextView)findViewById(R.id.titletext);
		titleText.setTextColor(getResources().getColor(R.color.white));
		otherTab.setTextColor(getResources().getColor(R.color.blue));
		otherTab.setVisibility(View.VISIBLE);
		otherTab.setOnClickListener(this);
		titleText.setOnClickListener(this);
		midTitleLayout = findViewById(R.id.mid_title_ll);
		viewPager =(ViewPager) findViewById(R.id.mviewpager);
		List<View> pages=new ArrayList<View>();

		myCircleView = createTabView("myCircle", new Intent(this, FindCircle2Activity.class));
		// Kept so that tapping the title label can scroll this page back to the top.
		pullRefreshScrollView = (PullToRefreshScrollView) myCircleView.findViewById(R.id.pull_refresh_scrollview);
		pages.add(myCircleView);
		
		Intent findIntent=new Intent(this, MyCirclesListActivity.class);
		findCircleView = createTabView("findCircle",findIntent);		
		pages.add(createTabView("findCircle",findIntent));

		pagerAdapter = new FindandMyCirclePagerAdapter(this, pages);
		viewPager.setAdapter(pagerAdapter);
		// Opens on the my-circles page, which matches the blue highlight just given to otherTab.
		viewPager.setCurrentItem(1);	
		viewPager.setOnPageChangeListener(new FindandMyCirclePageListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_to_topmenu:
			circledataItem citem1 = (circledataItem) v.getTag();
			break;
		case R.id.move_to:
			CirCollectionTool.INSTANCE.ShowCirCollectionPop(this,R.id.mycirparent,this);
			CirCollectionTool.INSTANCE.setTag(v.getTag());

			View parentView =(View)v.getParent();
			// The sibling iv_biaoshi_image must carry an Integer tag, or the cast or the unboxing
			// fails here.
			int position = (Integer) parentView.findViewById(R.id.iv_biaoshi_image).getTag();
			CirCollectionTool.INSTANCE.setGroupPosition(position);
			break;
		case R.id.yes:
			circledataItem cirdata3 = (circledataItem) ((View)v.getParent().getParent()).getTag();
			break;
		case R.id.titleleft:
			finish();
			break;
		case R.id.titletext:
			midTitleLayout.setBackgroundResource(R.drawable.findandmy_title_bg2);
			titleText.setTextColor(getResources().getColor(R.color.blue));
			otherTab.setTextColor(getResources().getColor(R.color.white));
			// Page 0 holds the circle-finding view; the scroll view is also reset so the page is
			// shown from its top.
			viewPager.setCurrentItem(0);
			pagerAdapter.notifyDataSetChanged();
			pullRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
			break;
		case R.id.other:
			midTitleLayout.setBackgroundResource(R.drawable.findandmy_title_bg);
			otherTab.setTextColor(getResources().getColor(R.color.blue));
			titleText.setTextColor(getResources().getColor(R.color.white));
			viewPager.setCurrentItem(1);
			break;
		case R.id.titleright:
			openActivity(CreateCirSelTypeActivity.class);
			break;
		default:
			break;
		}
	}

	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        // The no-title feature must be requested before the content view is set, so it runs before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.findandmycircle); 
        findViewById(R.id.mid_title_ll).setBackgroundResource(R.drawable.findandmy_title_bg);
        localActivityManager = new LocalActivityManager(this, true);
        // Child activities may only be started after the manager has been created, so this runs
        // before initViews.
        localActivityManager.dispatchCreate(savedInstanceState);
        	 setTitleTextWithLimit(getString(R.string.mycir_tag),9);
        	 setTitleRight(R.drawable.main_menu_righttitle_s, 0, true,this);
        	 setTitleLeft(R.drawable.findcir_s, 0,true,this);
		  initViews();      
    }  
      
    @Override  
    protected void onDestroy() {  
        super.onDestroy();
        localActivityManager.removeAllActivities();
        // Matches are gathered in a separate list and removed after the loop, because removing
        // from activityStack while iterating it would throw ConcurrentModificationException.
        List<Activity> removeActs = new ArrayList<Activity>();
        for(Activity act : activityStack) {
            if(act instanceof FindCircle2Activity || act instanceof MyCirclesListActivity) {
                removeActs.add(act);
                act.finish();
            }
        }
        activityStack.removeAll(removeActs);
    }  

}
