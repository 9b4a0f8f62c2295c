/*
 * Lets the user pick between creating a normal circle and a circle group. A normal circle opens
 * CreateCircleStep1Activity with model 0. A circle group opens a popup that offers two routes:
 * type a new root name, which posts AddCircleInCircleRoot, or pick an existing circle through
 * SelSendNewsCirActivity (request 100). That picked circle is either set as root at once with
 * SetCircleInCircleRoot or handed to SelCirGroupTypeActivity (request 1). The popup and the
 * useType choice made inside it are shared by initViews, onClick and onDestroy.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateCirSelTypeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent as is_open when a root is created by name. It starts at 1, which matches the out_use
	 * choice, and in_use switches it to 2.
	 */
	private int useType = 1;

	/**
	 * Built once in initViews and reused for every show. It is dismissed on add_byselcir, on
	 * cancel and in onDestroy.
	 */
	private PopupWindow popupWindow;

	/**
	 * The one string argument carries a circle name when model is 0 and a circle id otherwise, and
	 * both the endpoint and the form key follow model. Empty input shows a toast and returns
	 * before the loading indicator appears.
	 */
	private void submitRootCircle(String circlename, String is_open, int model) {
		if (circlename == null || circlename.length() == 0) {
			ToastUtil.showToastRes(this, R.string.input_root_cir, Toast.LENGTH_SHORT);
			return;
		}
		// Example: model 1 gives App.baseUrl + "/Api/CirclesInCircles/SetCircleInCircleRoot",
		// sending circle_id.
		StringBuffer url = new StringBuffer(App.baseUrl).append(
				model == 0 ? "/Api/CirclesInCircles/AddCircleInCircleRoot" : "/Api/CirclesInCircles/SetCircleInCircleRoot");
		showLoading(true, R.string.connecting);
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair(model == 0 ? "circle_name" : "circle_id", circlename));
		formparams.add(new BasicNameValuePair("is_open", is_open));
		HttpRequester httpRequester = new HttpRequester(CreateCirSelTypeActivity.this, formparams, true, true, new CreateCirSelTypeCallback(
				CreateCirSelTypeActivity.this), null);
		httpRequester.send(url.toString());
	}

	private void initViews() {
		// title栏
		setTitleTextWithLimit(getString(R.string.sel_cir_type_title), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		// The generic add-circle popup gets its notice, hint and select-circle label rewritten for
		// the root-circle case.
		popupWindow = UiTools.createAddCirclePopup(this, R.string.build_cirgroup, 1, this);
		((TextView) popupWindow.getContentView().findViewById(R.id.notice)).setText(Html.fromHtml(getString(R.string.create_cir_grounp_notice)));
		((EditText) popupWindow.getContentView().findViewById(R.id.input_cirname_et)).setHint(R.string.input_root_cir);
		((TextView) popupWindow.getContentView().findViewById(R.id.add_byselcir)).setText(R.string.sel_cir_as_rootcir);
		((RelativeLayout) findViewById(R.id.normal_cir)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.cir_grounp)).setOnClickListener(this);
		hideActionButton();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 100:
				// Only a picked circle with sendnews_tag 1 continues; any other tag does nothing.
				if (data.getExtras().getInt("sendnews_tag") == 1) {
					String circle_id = data.getExtras().getString("circle_id");
					String circle_name = data.getExtras().getString("circle_name");

					int circle_permission = data.getExtras().getInt("circle_permission");
					// Permission value 4 submits the picked circle as root straight away with
					// is_open "2". Any other value goes to the group-type screen in model 1.
					if (circle_permission == 4) {
						submitRootCircle(circle_id, "2", 1);
					}
					else {
						Intent it = new Intent(this, SelCirGroupTypeActivity.class);
						it.putExtra("model", 1);
						it.putExtra("circle_id", circle_id);
						it.putExtra("circle_name", circle_name);
						startActivityForResult(it, 1);
					}
				}
				break;
			case 1:
				// Result code 1 from the group-type screen closes this chooser as well.
				if (resultCode == 1) {
					finish();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
			case R.id.titleleft:
				finish();
				break;
			case R.id.normal_cir:
				it = new Intent(this, CreateCircleStep1Activity.class);
				it.putExtra("model", 0);
				startActivity(it);
				break;
			case R.id.cir_grounp:
				// Shows the popup centred over sel_cir_type_ll.
				showPopupAtLocation(popupWindow, R.id.sel_cir_type_ll, Gravity.CENTER, 0, 0);
				break;
			// The popup is closed before the circle picker opens, and the picker answers as
			// request 100.
			case R.id.add_byselcir:
				dismissPopup(popupWindow);
				it = new Intent(this, SelSendNewsCirActivity.class);
				it.putExtra("model", 5);
				startActivityForResult(it, 100);
				break;
			case R.id.confirm:
				String circlename = ((EditText) popupWindow.getContentView().findViewById(R.id.input_cirname_et)).getText().toString();
				if (circlename != null && circlename.length() > 0) {
					submitRootCircle(circlename, String.valueOf(useType), 0);
				}
				else {
					ToastUtil.showToastRes(this, R.string.input_root_cir, Toast.LENGTH_SHORT);
				}
				break;
			case R.id.cancel:
				dismissPopup(popupWindow);
				break;
			// in_use and out_use act as a radio pair. The other option is found through the
			// clicked view's parent and its checkbox image is cleared.
			case R.id.in_use:
				useType = 2;
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_checked, 0, 0, 0);
				((TextView) ((View) v.getParent()).findViewById(R.id.out_use)).setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.checkbox_unchecked, 0, 0, 0);
				break;
			case R.id.out_use:
				useType = 1;
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_checked, 0, 0, 0);
				((TextView) ((View) v.getParent()).findViewById(R.id.in_use)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_unchecked,
						0, 0, 0);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_sel_cir_type);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the popup window from outliving the activity.
		dismissPopup(popupWindow);
		super.onDestroy();
	}
}
