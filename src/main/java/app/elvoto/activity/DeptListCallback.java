/*
 * Handles the department list response for EditSchoolInfoActivity by rebuilding searchResults from
 * the data array and showing them in the activity's popup. A code other than "0" shows the
 * server's msg as a toast, and any exception is printed and ends handling.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.TextMenuMode;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class DeptListCallback implements ResponseListener {
    final EditSchoolInfoActivity activity;

    DeptListCallback(EditSchoolInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The indicator is hidden first, so it goes away even when the result is null or
        // malformed.
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject objdata = new JSONObject((String) result);
                String code = objdata.getString("code");
                if (code != null && code.equals("0")) {
                    String listdata_str = objdata.getString("data");
                    JSONArray listdata = new JSONArray(listdata_str);
                    activity.searchResults.clear();
                    for (int n = 0; n < listdata.length(); n++) {
                        // Each entry becomes a TextMenuMode with first argument 1 and dept_id
                        // parsed as an int; a non-numeric dept_id throws, keeps the entries
                        // already added and skips the popup.
                        activity.searchResults.add(new TextMenuMode(1, Integer.parseInt(listdata.getJSONObject(n).getString("dept_id")), listdata.getJSONObject(n).getString("dept_name")));
                    }
                    activity.adapter.setItems(activity.searchResults);
                    activity.showPopupAtLocation(activity.popupWindow, R.id.school_ll, Gravity.CENTER, 0, 0);
                } else {
                    String msg = objdata.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
