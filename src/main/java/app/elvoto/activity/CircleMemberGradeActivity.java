/*
 * Shows a circle's six member-level names and lets the user change whether member rank is shown.
 * On creation it reads the circle id from the launching intent, hooks a listener onto the rank
 * switch, and asks the server for the circle's levels, with the reply going to a callback object.
 * toggleGradeShow flips a local 1/2 flag and posts it to the server. The edit button opens
 * CircleMemberGradeUpdateActivity with the current names; a result carrying is_alter 1 writes the
 * new names into both the labels and the fields.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.SlideButton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CircleMemberGradeActivity extends BaseActivity implements
		View.OnClickListener {

	private String circleId;
	SlideButton rankSwitch;
	/**
	 * Holds 1 or 2, starting at 1; toggleGradeShow swaps the two values, so the first toggle sends
	 * 2 and the next sends 1.
	 */
	int showState = 1;
	/**
	 * The six names start empty, and onActivityResult is what replaces them here; onClick passes
	 * them to the editor as initial text.
	 */
	String level1Name = "";
	String level2Name = "";
	String level3Name = "";
	String level4Name = "";
	String level5Name = "";
	String level6Name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circlemembergrade);
		initViews();
		this.hideActionButton();
	}

	private void initViews() {

		setTitleTextWithLimit(getString(R.string.circle_member_grade), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		// The intent must carry extras with circle_id, because getExtras() returning null would
		// throw here.
		circleId = getIntent().getExtras().getString("circle_id");
		// 圈子成员排名显示切换

		rankSwitch = (SlideButton) findViewById(R.id.is_show_rank);

		rankSwitch
				.setOnToggleStateChangedListener(new CircleMemberGradeToggleListener(
						this));
		
		loadMemberGrades(circleId);
	}

	private void loadMemberGrades(String circleId) {

		String url = App.baseUrl + "/Api/Circles/GetCircleMemberLevels";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("circle_id", circleId));

		new HttpRequester(this, pairs, true, true,
				new CircleMemberGradeLoadCallback(this), null).send(url);
	}

	/**
	 * The flag is flipped before the request is built, so is_show always carries the new value;
	 * any value other than 1 or 2 is sent unchanged.
	 */
	final void toggleGradeShow() {

		String url = App.baseUrl + "/Api/Circles/SetCircleMemberLevelShow";

		if (showState == 1) {
			showState = 2;
		} else if (showState == 2) {
			showState = 1;
		}

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("circle_id", circleId));
		pairs.add(new BasicNameValuePair("is_show", String.valueOf(showState)));

		new HttpRequester(this, pairs, true, true,
				new CircleMemberGradeSaveCallback(this), null).send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK) {
				// The editor sends is_alter 2 on cancel or back, so only 1 applies the names; each
				// assignment inside setText also stores the name for the next edit launch.
				if (data.getExtras().getInt("is_alter") == 1) {
					((TextView) findViewById(R.id.lv1)).setText(level1Name = data
							.getExtras().getString("lv1"));
					((TextView) findViewById(R.id.lv2)).setText(level2Name = data
							.getExtras().getString("lv2"));
					((TextView) findViewById(R.id.lv3)).setText(level3Name = data
							.getExtras().getString("lv3"));
					((TextView) findViewById(R.id.lv4)).setText(level4Name = data
							.getExtras().getString("lv4"));
					((TextView) findViewById(R.id.lv5)).setText(level5Name = data
							.getExtras().getString("lv5"));
					((TextView) findViewById(R.id.lv6)).setText(level6Name = data
							.getExtras().getString("lv6"));
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit_circle_touxian: {
			Intent i = new Intent(this, CircleMemberGradeUpdateActivity.class);
			i.putExtra("circle_id", this.circleId);
			i.putExtra("lv1", level1Name);
			i.putExtra("lv2", level2Name);
			i.putExtra("lv3", level3Name);
			i.putExtra("lv4", level4Name);
			i.putExtra("lv5", level5Name);
			i.putExtra("lv6", level6Name);
			// 1001 must match the case in onActivityResult, or the returned names are ignored.
			this.startActivityForResult(i, 1001);
		}
			break;
		case R.id.titleleft:
			this.finish();
			break;
		}
	}
}
