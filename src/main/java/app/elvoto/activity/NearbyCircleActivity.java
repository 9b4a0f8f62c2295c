/*
 * Shows a pull-to-refresh list of circles near the location stored in App.instance. Each load
 * sends the same circle-list request with CircleListParser and hands the result to resultCallback.
 * That request is built in three places: onCreate, onRefresh, and onActivityResult for request
 * code 2. Clicks on a row either open the circle, send a cancel-convene request, or open the
 * owner's circle info page. Request code 1 marks a return from CircleDataActivity and code 2 a
 * return from ConveneActivity.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.callback.CircleListParser;
import lww.wecircle.callback.MessageParser;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ApiParamBuilder;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;

/**
 * 发现周边的圈子
 */
public class NearbyCircleActivity extends BaseActivity implements View.OnClickListener, XListViewListener {

	private Button writeButton;// 写字button
	XListView circleListView;
	List<Circle> circles = new ArrayList<Circle>();
	/**
	 * Built during field initialisation with this activity as its argument, so it exists before
	 * onCreate attaches it to circleListView.
	 */
	BaseAdapter circleAdapter = new NearbyCircleAdapter(this);
	private YesOrNoDialog popupDialog;

	/**
	 * One callback instance receives the parsed SparseArray of circle lists for every circle-list
	 * request this activity sends.
	 */
	private ResultCallback<SparseArray<List<Circle>>> resultCallback = new NearbyCirclesCallback(this);

	/**
	 * The three labels are read from string resources in onCreate. onClick compares a join
	 * button's current text against them to pick an action, so they must be loaded before any
	 * click arrives.
	 */
	String checkText;
	String joinedText;
	String cancelText;
	/**
	 * Width of one of three items in a row: the smaller screen dimension minus three margins,
	 * divided by three. For example, 720 px and a 10 px margin give (720 - 30) / 3 = 230.
	 */
	int itemWidth;

	LayoutInflater inflater;

	/**
	 * A member (is_in_circle == 1) goes straight to the circle's news feed with model 2. Anyone
	 * else gets the circle's data page for request code 1. Ids are passed as strings in both
	 * cases.
	 */
	private void openCircle(Circle circle) {
		if (circle.getIs_in_circle() == 1) {
			Intent intent = new Intent(this, CircleNewsActivity.class);
			intent.putExtra("circle_id", String.valueOf(circle.getCircle_id()));
			intent.putExtra("titlename", circle.getCircle_name());
			intent.putExtra("root_circle_id", String.valueOf(circle.getRoot_circle_id()));
			intent.putExtra("model", 2);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, CircleDataActivity.class);
			intent.putExtra("circleId", String.valueOf(circle.getCircle_id()));
			// The whole Circle object is handed over through the shared App.instance.extra slot
			// rather than the intent, so it must be set before the activity starts.
			App.instance.extra = circle;
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onRefresh() {
		// Reads the current longitude and latitude at the time of the pull, so a changed location
		// is used on refresh.
		HttpRequester requester = new HttpRequester(this, true, ApiParamBuilder.callingCirclesParams(
				String.valueOf(App.instance.longitude), String.valueOf(App.instance.latitude)), new CircleListParser(),
				resultCallback);
		requester.send(null);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored. Code 1 only redraws the existing rows, while code 2 fetches
		// the whole list again.
		if (1 == requestCode) {
			circleAdapter.notifyDataSetChanged();
		} else if (2 == requestCode) {
			HttpRequester requester = new HttpRequester(this, true, ApiParamBuilder.callingCirclesParams(
					String.valueOf(App.instance.longitude), String.valueOf(App.instance.latitude)), new CircleListParser(),
					resultCallback);
			requester.send(null);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.titleleft:
			finish();
			break;

		case R.id.activity_nearby_btn_write:
			startActivityForResult(new Intent(this, ConveneActivity.class), 2);
			break;

			// The action depends on the button's visible label. The check label opens the circle,
			// and the cancel label sends a cancel-convene request. Any other label, such as the
			// joined text, does nothing.
			case R.id.item_nearby_circle_tv_join:
				TextView textView = (TextView)view;
				if(checkText.equals(textView.getText().toString())){
					openCircle((Circle)view.getTag());
				} else if(cancelText.equals(textView.getText().toString())){
					Circle circle = (Circle)view.getTag();
					// The loading indicator is shown before the cancel request.
					// CancelConveneCallback receives the tapped circle, which is taken from the
					// view's tag.
					showLoading(true, R.string.connecting);
					HttpRequester requester = new HttpRequester(this, true, ApiParamBuilder.cancelCircleCallParams(circle.getId()),
							new MessageParser(), new CancelConveneCallback(this, circle));
					requester.send(null);
				}
				break;

		case R.id.item_nearby_circle_ll_content:
			openCircle((Circle) view.getTag());
			if (this.popupDialog != null && this.popupDialog.isShowing()) {
				popupDialog.dismiss();
			}
			break;

		case R.id.item_nearby_circle_ll_userinfo:
			Circle circle = (Circle) view.getTag();

			Intent intent;
			// Compares the circle owner with the logged-in user to choose between the own-circle
			// and friend-circle info screens.
			if (circle.getUser_id().equals(UserInfo.getInstance().user_id)) {// 如果是自己的圈子
				intent = new Intent(this, Mine_Cir_InfoActivity.class);
			} else {
				intent = new Intent(this, Friend_Cir_InfoActivity.class);
			}
			intent.putExtra("circle_id", String.valueOf(circle.getCircle_id()));
			intent.putExtra("circle_name", circle.getCircle_name());
			intent.putExtra("user_id", circle.getUser_id());
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		inflater = LayoutInflater.from(this);
		setTitleTextRes(R.string.convene_circle);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		joinedText = getResources().getString(R.string.lh_have_jion);
		checkText = getResources().getString(R.string.check);
		cancelText = getResources().getString(R.string.cancel_convene);
		// For example, if getMinScreenSize() returns 1080 and the margin is 12 px, each item is
		// (1080 - 36) / 3 = 348 px wide.
		itemWidth = (App.instance.getMinScreenSize() - 3
				* getResources().getDimensionPixelSize(R.dimen.image_item_margin)) / 3;

		circleListView = (XListView) findViewById(R.id.activity_nearby_lv_circles);
		writeButton = (Button) findViewById(R.id.activity_nearby_btn_write);
		writeButton.setOnClickListener(this);
		circleListView.setXListViewListener(this);
		// Only pull-to-refresh is enabled, because onLoadMore has no paging to do.
		circleListView.setPullRefreshEnable(true);
		circleListView.setPullLoadEnable(false);
		circleListView.setAdapter(circleAdapter);
		// Initial load when the screen opens, using the same parameters as onRefresh.
		HttpRequester requester = new HttpRequester(this, true, ApiParamBuilder.callingCirclesParams(
				String.valueOf(App.instance.longitude), String.valueOf(App.instance.latitude)), new CircleListParser(),
				resultCallback);
		requester.send(null);
	}
}
