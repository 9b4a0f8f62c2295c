/*
 * Lets the user edit school, department, major, grade and class, and posts them to the server. A
 * single popup list fed by one adapter serves every picker. The click handler reconfigures the
 * popup's search bar and rows, and a tapped row's model number decides which field and id it
 * fills: 0 school, 1 department, 2 major, 3 class, 4 grade. schoolId, deptId, majorId, gradeValue
 * and className are seeded from the stored user profile and then replaced by picks, so a
 * department must be known before majors load. Requests go through HttpRequester with callback
 * objects and one shared handler.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.TextMenuAdapter;
import lww.wecircle.datamodel.TextMenuMode;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.SchoolPicker;
import lww.wecircle.utils.SelectClassNumber;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditSchoolInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Single popup reused for every list; initViews creates it, and onBackPressed and most click
	 * cases dereference it without a null check.
	 */
	PopupWindow popupWindow;
	private ListView nameList;
	/**
	 * Backing list the adapter was built with in initViews.
	 */
	List<TextMenuMode> searchResults;
	ArrayList<TextMenuMode> menuItems;
	TextMenuAdapter adapter;
	EditText searchEdit;
	/**
	 * Ids are kept as strings because they go straight into request parameters.
	 */
	String schoolId;
	String deptId;
	String majorId;
	private String majorName;
	private String gradeValue;
	private long startTime;

	boolean isLoaded = true;
	private boolean majorChosen = false;

	private ArrayList<TextMenuMode> yearList = new ArrayList<TextMenuMode>();
	private String className;
	/**
	 * One shared watcher instance, so the remove-then-add pairs in onClick keep it attached
	 * exactly once instead of stacking duplicates on repeated taps.
	 */
	private TextWatcher searchWatcher = new SearchTextWatcher2(this);
	
	/**
	 * A zero code sets a bare result. Any other code becomes the result code and carries the five
	 * visible field texts under the extras keys below, so the caller gets displayed text, not ids.
	 */
	void finishWithResult(int isEdit) {
		Intent i = new Intent();
		if (isEdit == 0)
			setResult(isEdit);
		else {
			i.putExtra("schoolname", ((TextView) findViewById(R.id.school_name)).getText().toString());
			i.putExtra("dept_name", ((TextView) findViewById(R.id.dept_et)).getText().toString());
			i.putExtra("major_name", ((TextView) findViewById(R.id.major_et)).getText().toString());
			i.putExtra("classname", ((TextView) findViewById(R.id.class_et)).getText().toString());
			i.putExtra("grade", ((TextView) findViewById(R.id.grade_et)).getText().toString());
			setResult(isEdit, i);
		}
		finish();
	}


	/**
	 * Only request code 102 is handled. On success its extras supply a major name and id; the name
	 * is shown in the major field and the id is kept as that field's tag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 102:
			if (resultCode == RESULT_OK) {
				majorName = data.getExtras().getString("content");
				majorId = data.getExtras().getString("major_id");
				((TextView) findViewById(R.id.major_et)).setText(majorName);
				((TextView) findViewById(R.id.major_et)).setTag(majorId);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back first closes an open popup; only when none is showing does it return a zero result and
	 * leave.
	 */
	@Override
	public void onBackPressed() {
		if (popupWindow.isShowing())
			popupWindow.dismiss();
		else {
			finishWithResult(0);
			super.onBackPressed();
		}

	}

	/**
	 * One listener for the page fields, title buttons and popup rows; the view id selects the
	 * action.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.hold:
			// The hold and titleright cases both reread class and major from their fields before
			// submitting, so typed text wins over earlier picks.
			className = ((TextView) findViewById(R.id.class_et)).getText().toString();
			majorName = ((TextView) findViewById(R.id.major_et)).getText().toString();
			submitSchoolInfo(schoolId, deptId, majorName, gradeValue, className);
			break;
		case R.id.class_rl:
			SelectClassNumber.INSTANCE.createSelectClassNumber(this, R.id.school_ll,
					((TextView) findViewById(R.id.class_et)));
			break;
		case R.id.dept_rl:
			searchEdit.removeTextChangedListener(searchWatcher);
			searchEdit.addTextChangedListener(searchWatcher);

			// Prefills the search box with the current department; setText fires the watcher that
			// was just attached.
			searchEdit.setText(((TextView) findViewById(R.id.dept_et)).getText());
			popupWindow.getContentView().findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
			popupWindow.getContentView().findViewById(R.id.search_tv).setVisibility(View.GONE);
			popupWindow.getContentView().findViewById(R.id.other_class_rl).setVisibility(View.GONE);
			// With no school chosen, loadDepartments only shows a toast and sends nothing.
			loadDepartments(schoolId);
			break;
		case R.id.major_rl:
			searchEdit.removeTextChangedListener(searchWatcher);
			searchEdit.addTextChangedListener(searchWatcher);
			searchEdit.setText(((TextView) findViewById(R.id.major_et)).getText());
			popupWindow.getContentView().findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
			popupWindow.getContentView().findViewById(R.id.search_tv).setVisibility(View.GONE);
			popupWindow.getContentView().findViewById(R.id.other_class_rl).setVisibility(View.GONE);
			// Majors are fetched for deptId, whether it was picked or loaded from the profile.
			loadMajorsByDept(deptId);
			showPopupAtLocation(popupWindow, R.id.school_ll, Gravity.CENTER, 0, 0);
			break;
		case R.id.name:
			// Each popup row carries its TextMenuMode as the view tag.
			TextMenuMode tag = ((TextMenuMode) v.getTag());
			switch (tag.model) {
			case 0:
				((TextView) findViewById(R.id.school_name)).setText(tag.name);
				schoolId = String.valueOf(tag.id);
				((TextView) findViewById(R.id.dept_et)).setText("");
				// A new school invalidates the department: its text is cleared and deptId is set
				// to null, which submitSchoolInfo treats as missing.
				deptId = null;
				break;
			case 1:
				((TextView) findViewById(R.id.dept_et)).setText(tag.name);
				deptId = String.valueOf(tag.id);
				// Picking a department immediately reloads majors for it.
				loadMajorsByDept(deptId);
				break;
			case 2:
				majorChosen = true;
				((TextView) findViewById(R.id.major_et)).setText(tag.name);
				majorId = String.valueOf(tag.id);
				break;
			case 3:
				((TextView) findViewById(R.id.class_et)).setText(tag.name);
				className = tag.name;
				break;
			case 4:
				((TextView) findViewById(R.id.grade_et)).setText(tag.name);
				gradeValue = tag.name;
				break;
			}

			// Whatever was picked, the popup closes afterwards.
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			break;
		case R.id.searchschool:
			// School search runs from the search button, not on typing, so the watcher is detached
			// first and the setText below does not trigger filtering.
			searchEdit.removeTextChangedListener(searchWatcher);
			popupWindow.getContentView().findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
			popupWindow.getContentView().findViewById(R.id.search_tv).setVisibility(View.VISIBLE);
			popupWindow.getContentView().findViewById(R.id.other_class_rl).setVisibility(View.GONE);
			searchEdit.setText(((TextView) findViewById(R.id.school_name)).getText());
			// The list starts empty until search_tv runs a keyword search.
			searchResults.clear();
			adapter.setItems(searchResults);
			showPopupAtLocation(popupWindow, R.id.school_ll, Gravity.CENTER, 0, 0);
			break;
		case R.id.search_tv:
			UiTools.hideKeyboard(this, searchEdit);
			// An empty keyword shows a prompt instead of sending a request.
			if (searchEdit.getText().length() > 0)
				searchSchoolByKey(searchEdit.getText().toString());
			else
				ToastUtil.showToastRes(this, R.string.input_searchkey, Toast.LENGTH_SHORT);

			break;
		case R.id.titleleft:
			finishWithResult(0);
			finish();
			break;
		case R.id.grade_rl:
			// Grade uses the local year list, so the search bar is hidden and no request is sent.
			popupWindow.getContentView().findViewById(R.id.search_bar).setVisibility(View.GONE);
			popupWindow.getContentView().findViewById(R.id.other_class_rl).setVisibility(View.GONE);
			adapter.setItems(yearList);
			showPopupAtLocation(popupWindow, R.id.school_ll, Gravity.CENTER, 0, 0);
			break;
		// Copies free text typed into the popup's other-class box into the class field.
		case R.id.confirm_tv:
			((TextView) findViewById(R.id.class_et)).setText(((EditText) popupWindow.getContentView().findViewById(
					R.id.other_class)).getText());
			dismissPopup(popupWindow);
			break;
		case R.id.persioninfo_sch:
			SchoolPicker.showPickerForTextView(this, (TextView) findViewById(R.id.sch_tv), R.id.school_ll, 2);
			break;
		case R.id.titleright:
			className = ((TextView) findViewById(R.id.class_et)).getText().toString();
			majorName = ((TextView) findViewById(R.id.major_et)).getText().toString();
			submitSchoolInfo(schoolId, deptId, majorName, gradeValue, className);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editschoolinfo);
		initViews();
		hideActionButton();
		hideTitle();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Order matters: the adapter and popup must exist before nameList and searchEdit are looked up
	 * in the popup's content view, and the year list is built before any grade popup can open.
	 */
	private void initViews() {
		startTime = System.currentTimeMillis();
		setTitleTextWithLimit(getString(R.string.editschoolinfo), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.complete_bt_s, true, this);

		searchResults = new ArrayList<TextMenuMode>();
		menuItems = new ArrayList<TextMenuMode>();

		adapter = new TextMenuAdapter(this, searchResults, this);
		popupWindow = UiTools.createSchoolInfoPopup(this, adapter, this, 0);
		nameList = ((ListView) popupWindow.getContentView().findViewById(R.id.namelist));

		((TextView) findViewById(R.id.editschoolnotice)).setText(Html.fromHtml(getString(R.string.editschoolnotice)));

		findViewById(R.id.searchschool).setOnClickListener(this);
		findViewById(R.id.dept_rl).setOnClickListener(this);
		findViewById(R.id.major_rl).setOnClickListener(this);
		findViewById(R.id.grade_rl).setOnClickListener(this);
		findViewById(R.id.class_rl).setOnClickListener(this);
		findViewById(R.id.hold).setOnClickListener(this);
		searchEdit = ((EditText) popupWindow.getContentView().findViewById(R.id.input_search_edittext));
		searchEdit.setHint(getString(R.string.input_searchkey));
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setOnKeyListener(new EditSchoolInfoKeyListener(this));
		initYearList();
		loadSavedInfo();
	}

	/**
	 * Fills fields from the UserInfo singleton and shows empty text for a null value, a school
	 * name equal to "null", or a grade of -1. In that last case gradeValue becomes the string
	 * "-1", which submitSchoolInfo rejects.
	 */
	private void loadSavedInfo() {
		((TextView) findViewById(R.id.school_name)).setText(UserInfo.getInstance().schoolname == null
				|| UserInfo.getInstance().schoolname.equals("null") ? "" : UserInfo.getInstance().schoolname);
		((TextView) findViewById(R.id.dept_et))
				.setText(UserInfo.getInstance().school_info_dept_name == null ? "" : UserInfo.getInstance().school_info_dept_name);
		((TextView) findViewById(R.id.major_et))
				.setText(UserInfo.getInstance().school_info_major_name == null ? "" : UserInfo.getInstance().school_info_major_name);
		((TextView) findViewById(R.id.class_et))
				.setText(UserInfo.getInstance().school_info_classN == null ? "" : UserInfo.getInstance().school_info_classN);
		((TextView) findViewById(R.id.grade_et)).setText(UserInfo.getInstance().school_info_grade == -1 ? "" : UserInfo.getInstance().school_info_grade
				+ "");
		schoolId = UserInfo.getInstance().school_id;
		deptId = String.valueOf(UserInfo.getInstance().school_info_dept_id);
		majorId = String.valueOf(UserInfo.getInstance().school_info_major_id);
		gradeValue = String.valueOf(UserInfo.getInstance().school_info_grade);
		className = UserInfo.getInstance().school_info_classN;

	}

	// Grade choices: the current year and the 69 years before it.
	private void initYearList() {
		// Takes the first four characters of the formatted current time, given in seconds, as the
		// year.
		int curr = Integer.parseInt(TimeFormatter.toDateTimeString(String.valueOf(System.currentTimeMillis() / 1000)).substring(0, 4));
		int temp = curr;
		// For a year Y this adds Y down to Y-69, newest first, each with model 4 so a tap fills
		// the grade field.
		while (temp > curr - 70) {
			yearList.add(new TextMenuMode(4, temp, String.valueOf(temp)));
			temp--;
		}

	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	private void loadDepartments(String schoolId) {
		if (schoolId == null)
			ToastUtil.showToastRes(this, R.string.selec_school_first, 2000);
		else {
			showLoading(true, R.string.connecting);
			String url = App.baseUrl + "/Api/School/GetDepartmentBySchool";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("school_id", schoolId));
			new HttpRequester(this, params, true, true, new DeptListCallback(this), handler).send(url);
		}

	}


	/**
	 * Results go to SchoolMajorLoadCallback; unlike loadDepartments, this shows no loading
	 * indicator.
	 */
	private void loadMajorsByDept(String deptId) {
		String url = new StringBuffer(App.baseUrl).append("/Api/School/GetMajorByDept").toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dept_id", deptId));
		new HttpRequester(this, params, true, true, new SchoolMajorLoadCallback(this), handler).send(url);
	}

	/**
	 * Looks up a major by its number; the response goes to SchoolMajorSaveCallback.
	 */
	final void loadMajorByNum(String majorNum) {
		String url = App.baseUrl + "/Api/School/GetMarjor";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("major_num", majorNum));
		new HttpRequester(this, params, true, true, new SchoolMajorSaveCallback(this), handler).send(url);

	}

	/**
	 * A null list is ignored. The key is trimmed and stripped of every space, so " comp sci "
	 * becomes "compsci". The filtering is then posted to the list view, so it runs on the UI
	 * thread after pending work.
	 */
	void showFilteredList(final List<TextMenuMode> list, String key) {
		if (list == null)
			return;
		key = key.trim();
		key = key.replaceAll(" ", "");
		final String key2 = key;
		nameList.post(new SchoolFilterTask(this, key2, list));
	}


	void searchSchoolByKey(final String keyword) {
		String url = App.baseUrl + "/Api/School/GetSchoolByKey";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		new HttpRequester(this, params, true, true, new SchoolListCallback2(this), handler).send(url);

	}

	/**
	 * Shared handler passed to every request this activity sends.
	 */
	private Handler handler = new SchoolInfoHandler2(this);


	/**
	 * Rejects the submission unless the visible school name is non-empty and schoolId, deptId,
	 * majorId, grade and className are all present; "-1" counts as missing for department and
	 * grade. The third argument is sent under major_name. SchoolInfoSaveCallback receives grade,
	 * class, school and department for the reply.
	 */
	private void submitSchoolInfo(String schoolId, String deptId, String majorId, String grade, String className) {

		if (((TextView) findViewById(R.id.school_name)).getText().toString().length() == 0 || schoolId == null || deptId == null || deptId.equals("-1")
				|| majorId == null || majorId.length() <= 0 || grade == null || grade.equals("-1") || className == null || "".equals(className))
			ToastUtil.showToastRes(this, R.string.must_input_schinfo, 2000);
		else {
			String url = App.baseUrl + "/Api/School/SaveUnivInfo";
			showLoading(true, R.string.connecting);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("school_id", schoolId));
			params.add(new BasicNameValuePair("dept_id", deptId));
			params.add(new BasicNameValuePair("major_name", majorId));

			params.add(new BasicNameValuePair("grade", grade));
			params.add(new BasicNameValuePair("class", className));

			new HttpRequester(this, params, true, true, new SchoolInfoSaveCallback(this, grade, className, schoolId, deptId), handler).send(url);

		}
	}
}
