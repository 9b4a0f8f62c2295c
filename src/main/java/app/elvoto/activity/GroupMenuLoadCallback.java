/*
 * Rebuilds the permission-template list of DefinedCirGroupPermissionActivity from the server
 * reply. The templates list is emptied, each element of "data" becomes a TextMenuMode with its
 * selected flag, id, name and info, and the adapter is notified. If an element is flagged as
 * selected, applyTemplate runs on it before the refresh. A non-zero code refreshes the now-empty
 * list and toasts "msg".
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.TextMenuMode;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载群功用菜单的回调类
 */
class GroupMenuLoadCallback implements ResponseListener {

	private final DefinedCirGroupPermissionActivity activity;
	
	GroupMenuLoadCallback(DefinedCirGroupPermissionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object body) {
		activity.showLoading(false, R.string.connecting);// 隐藏进度框
		try {
			if (body != null) {
				// The list is cleared before parsing, so a failed parse or a non-zero code leaves
				// it empty rather than holding the previous templates.
				activity.templates.clear();

				JSONObject jsonObject = new JSONObject((String) body);
				String code = jsonObject.getString("code");

				if (code != null && code.equals("0")) {
					String responseData = jsonObject.getString("data");
					JSONArray ja = new JSONArray(responseData);
					TextMenuMode itemSelected = null;	/** 当前登录用户已设置的权限模板 */
					
					for (int i = 0; i < ja.length(); i++) {
						TextMenuMode item = new TextMenuMode();
						item.setSelected(ja.getJSONObject(i).getInt("selected"));
						item.id = String.valueOf(ja.getJSONObject(i).getInt("temp_id"));
						item.name = ja.getJSONObject(i).getString("temp_name");
						item.setTag(ja.getJSONObject(i).getString("temp_info"));
						
						activity.templates.add(item);
						
						if (item.getSelected() ==  1) {
							// When several elements have selected equal to 1, the last one in the
							// array is applied.
							itemSelected = item;
						}
						
					}
					if (itemSelected != null) {
						activity.applyTemplate(itemSelected); // 应用备选项
					}
					activity.templateAdapter.notifyDataSetChanged();
				} else {
					activity.templateAdapter.notifyDataSetChanged();
					String responseMsg = jsonObject.getString("msg");
					ToastUtil.showToast(activity, responseMsg, Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
