/*
 * Screen for managing circle groups. onCreate wires the title buttons and the ExpandableListView
 * with GroupExpandableAdapter, then loadGroups requests the user's circles, and
 * GroupListResponseHandler handles the reply. One shared dialog serves both create and rename;
 * onClick tells them apart by the title it shows, rejects empty or duplicate names, then posts to
 * the matching endpoint. Moving a circle opens a list dialog and, on confirm, posts the source and
 * target group ids. Both dialogs are built once on first use and then reused.
 */
package app.elvoto.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.LoadingDialogHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Width of one of three items across the shorter screen side, after three margins. Example:
	 * 1080 px and a 12 px margin give (1080 - 36) / 3 = 348.
	 */
	int itemWidth;

	ExpandableListView groupListView;
	Dialog updateGroupDialog;
	private Dialog moveGroupDialog;
	private Button moveConfirmButton;
	private Button moveCancelButton;
	LayoutInflater inflater;
	String ungroupedName;
	String myFriendsName;

	/**
	 * Compared with the update dialog's title to decide between rename and create.
	 */
	String renameTitle;

	EditText updateGroupEditText;

	InputMethodManager inputMethodManager;
	LoadingDialogHelper loadingHelper;

	/**
	 * Index into groupList of the move target chosen in the move dialog; it must be in range when
	 * moveSelectedCircle runs.
	 */
	int selectedPosition;
	/**
	 * The group being renamed. It is left out of the rename duplicate check and compared with the
	 * new name.
	 */
	GroupItem currentGroup;

	/**
	 * The circle being moved, taken from the tag of the pressed move button.
	 */
	circledataItem selectedItem;

	private String createTitle;

	Map<String, List<circledataItem>> groupMap = new HashMap<String, List<circledataItem>>();

	/**
	 * Searched for duplicate names on create and rename, and indexed by selectedPosition when
	 * moving.
	 */
	List<GroupItem> groupList = new ArrayList<GroupItem>();

	BaseExpandableListAdapter groupAdapter = new GroupExpandableAdapter(this);
	private ListView moveGroupListView;
	private Handler handler = new Handler();
	private TextView updateGroupTitleView;

	private AdapterView.OnItemClickListener groupItemClickListener = new GroupItemClickListener2(this);

	Comparator<? super GroupItem> groupComparator = new GroupOrderComparator(this);

	/**
	 * Requests all of the user's circles with no parameters; the reply is handled by
	 * GroupListResponseHandler.
	 */
	private void loadGroups() {
		String path = App.baseUrl+"/Api/CircleGroup/GetMyCircles";

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		HttpRequester requester = new HttpRequester(this, params, true, true, new GroupListResponseHandler(this), null);
		requester.send(path);
	}

	/**
	 * Moving a circle to the group it is already in shows the success toast and sends no request.
	 */
	private void moveSelectedCircle() {
		GroupItem moveTo = groupList.get(selectedPosition);

		if (selectedItem.circollection_id.equals(moveTo.groupId)) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.move_group_success),
					Toast.LENGTH_SHORT);
			return;
		}

		loadingHelper.show();

		String path = App.baseUrl+"/Api/CircleGroup/AddCircleToDefineGroup";

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The circle's current group is the source, and the chosen group is the target.
		params.add(new BasicNameValuePair("from_group_id", selectedItem.circollection_id));
		params.add(new BasicNameValuePair("to_group_id", moveTo.groupId));
		params.add(new BasicNameValuePair("circle_id", selectedItem.circle_id));

		// The target group is passed to GroupMoveHandler with the reply.
		HttpRequester resquester = new HttpRequester(this, params, true, true, new GroupMoveHandler(this, moveTo), null);

		resquester.send(path);
	}

	@Override
	protected void releaseResources()
	{
		removeActivity(this);
	}

	/**
	 * The dialog is built and sized on the first call only, with its width set to the shorter
	 * screen side minus R.dimen.dem66dp. A new MoveGroupAdapter is set on every call so the list
	 * starts at initGroupId. The caller must call show().
	 */
	public Dialog showMoveGroupDialog(String initGroupId) {
		if (moveGroupDialog == null) {
			moveGroupDialog = new Dialog(this, R.style.Theme_Dialog);
			moveGroupDialog.setCanceledOnTouchOutside(false);

			View contentView = inflater.inflate(R.layout.dialog_move_group, null);

			moveGroupListView = (ListView) contentView.findViewById(R.id.move_group_lv);
			moveConfirmButton = (Button) contentView.findViewById(R.id.move_group_btn_confirm);
			moveCancelButton = (Button) contentView.findViewById(R.id.move_group_btn_cancel);

			moveConfirmButton.setOnClickListener(this);
			moveCancelButton.setOnClickListener(this);
			moveGroupListView.setOnItemClickListener(groupItemClickListener);

			moveGroupDialog.setContentView(contentView);

			WindowManager.LayoutParams params = moveGroupDialog.getWindow().getAttributes();

			int px66dp = getResources().getDimensionPixelSize(R.dimen.dem66dp);
			params.width = App.instance.getMinScreenSize() - px66dp;

			params.gravity = Gravity.CENTER;
		}

		moveGroupListView.setAdapter(new MoveGroupAdapter(this, initGroupId));

		return moveGroupDialog;
	}

	/**
	 * Built once like the move dialog. Each call clears the input and sets the title, and that
	 * title later selects the rename or create branch in onClick.
	 */
	public Dialog showUpdateGroupDialog(String title) {
		if (updateGroupDialog == null) {

			updateGroupDialog = new Dialog(this, R.style.Theme_Dialog);

			updateGroupDialog.setCanceledOnTouchOutside(false);

			View contentView = inflater.inflate(R.layout.dialog_update_group, null);

			contentView.findViewById(R.id.update_group_btn_cancel).setOnClickListener(this);
			contentView.findViewById(R.id.update_group_btn_confirm).setOnClickListener(this);

			updateGroupEditText = (EditText) contentView.findViewById(R.id.update_group_et_group);
			updateGroupTitleView = (TextView) contentView.findViewById(R.id.update_group_tv_title);

			updateGroupDialog.setContentView(contentView);

			WindowManager.LayoutParams params = updateGroupDialog.getWindow().getAttributes();

			int px66dp = getResources().getDimensionPixelSize(R.dimen.dem66dp);
			params.width = App.instance.getMinScreenSize() - px66dp;

			params.gravity = Gravity.CENTER;

		}

		updateGroupEditText.setText("");
		updateGroupTitleView.setText(title);

		return updateGroupDialog;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.item_group_child_btn_move: {

				// The move button's tag must hold a circledataItem or this cast fails.
				selectedItem = (circledataItem) view.getTag();

				// 打开移动分组列表对话框，设置初始状态在当前分组
				showMoveGroupDialog(selectedItem.circollection_id).show();

				break;
			}

			case R.id.move_group_btn_cancel: {
				moveGroupDialog.dismiss();

				break;
			}

			case R.id.move_group_btn_confirm: {

				// With no network the dialog stays open and only a toast is shown.
				if (!UiTools.isNetworkConnected(this)) {

					ToastUtil.showToast(this, getString(R.string.networknotice), Toast.LENGTH_SHORT);
				} else {

					moveGroupDialog.dismiss();

					moveSelectedCircle();
				}

				break;
			}

			case R.id.update_group_btn_cancel: {

				// 取消修改分组操作

				inputMethodManager.hideSoftInputFromWindow(updateGroupEditText.getWindowToken(), 0);

				updateGroupDialog.dismiss();

				break;

			}

			case R.id.update_group_btn_confirm: {

				// Rename branch: the dialog was opened with the rename title.
				if (renameTitle.equals(updateGroupTitleView.getText().toString())) {

					String inputName = updateGroupEditText.getText().toString().trim();

					if (TextUtils.isEmpty(inputName)) {

						ToastUtil.showToastRes(getApplicationContext(), R.string.group_empty, Toast.LENGTH_SHORT);

						return;
					}

					// Names are compared case-insensitively against every other group, so "Work" and
					// "work" count as duplicates.
					for (GroupItem g : groupList) {
						// currentGroup is excluded by reference, so changing only the case of a
						// group's own name passes. Example: renaming "Work" to "work" passes this
						// check, fails the exact match below and is sent to the server.
						if (g != currentGroup && g.groupName.equalsIgnoreCase(inputName)) {
							ToastUtil.showToastRes(getApplicationContext(), R.string.group_exist, Toast.LENGTH_SHORT);

							return;
						}
					}

					// 分组名称没有变化
					if (inputName.equals(currentGroup.groupName)) {

						inputMethodManager.hideSoftInputFromWindow(updateGroupEditText.getWindowToken(), 0);

						if (updateGroupDialog != null && updateGroupDialog.isShowing()) {

							updateGroupDialog.dismiss();
						}

						return;
					}

					String path = App.baseUrl+"/Api/CircleGroup/UpdateCircleDefineGroup";

					List<NameValuePair> params = new ArrayList<NameValuePair>();

					params.add(new BasicNameValuePair("group_id", currentGroup.groupId));
					params.add(new BasicNameValuePair("group_name", inputName));

					HttpRequester resquester = new HttpRequester(this, params, true, true, new GroupRenameHandler(this, inputName), null);

					resquester.send(path);

				} else {

					// Create branch: any dialog title other than the rename title, such as the one
					// from the title-right button.
					String inputName = updateGroupEditText.getText().toString().trim();

					if (TextUtils.isEmpty(inputName)) {

						ToastUtil.showToastRes(getApplicationContext(), R.string.group_empty, Toast.LENGTH_SHORT);

						return;
					}

					for (GroupItem g : groupList) {
						// Unlike rename, no group is excluded, so any existing name blocks
						// creation in any case.
						if (g.groupName.equalsIgnoreCase(inputName)) {
							ToastUtil.showToastRes(getApplicationContext(), R.string.group_exist, Toast.LENGTH_SHORT);

							return;
						}
					}

					String path = App.baseUrl+"/Api/CircleGroup/CreateCircleDefineGroup";

					List<NameValuePair> params = new ArrayList<NameValuePair>();

					params.add(new BasicNameValuePair("group_name", inputName));

					// GroupCreateHandler receives the trimmed name along with the reply.
					HttpRequester resquester = new HttpRequester(this, params, true, true, new GroupCreateHandler(this, inputName), null);

					resquester.send(path);

				}

				break;

			}

			case R.id.titleleft: {
				finish();

				break;
			}

			case R.id.titleright: {
				showUpdateGroupDialog(createTitle).show();

				break;
			}

			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created before anything else so later requests can show the loading dialog.
		loadingHelper = new LoadingDialogHelper(this);

		setContentView(R.layout.activity_group_edit);

		ungroupedName = getResources().getString(R.string.un_grouped);
		
		myFriendsName = getResources().getString(R.string.my_friends_cir);

		setTitleTextWithLimit(getString(R.string.edit_group),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRight(0, R.string.add_group, true, this);

		inflater = LayoutInflater.from(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		renameTitle = getString(R.string.rename_group);
		
		createTitle = getString(R.string.create_group);

		itemWidth = (App.instance.getMinScreenSize()-getResources().getDimensionPixelSize(R.dimen.image_item_margin)*3)/3;
		

		groupListView = (ExpandableListView) findViewById(R.id.activity_group_edit_lv);

		// The adapter is attached before loadGroups so the reply has a list to refresh.
		groupListView.setAdapter(groupAdapter);

		// 取得分组列表
		loadGroups();
	}
}
