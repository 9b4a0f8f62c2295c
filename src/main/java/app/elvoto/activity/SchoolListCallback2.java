/*
 * Handles the school search response for EditSchoolInfoActivity by replacing searchResults with
 * one TextMenuMode per school and giving the list to the adapter. A code other than "0" shows the
 * server's msg as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.datamodel.TextMenuMode;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class SchoolListCallback2 implements ResponseListener {
    final EditSchoolInfoActivity activity;

    SchoolListCallback2(EditSchoolInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // A null result changes nothing. Unlike DeptListCallback, this callback neither hides the
        // loading indicator nor opens the popup.
        if (result != null) {
            try {
                JSONObject objdata = new JSONObject((String) result);
                String code = objdata.getString("code");
                if (code != null && code.equals("0")) {
                    String listdata_str = objdata.getString("data");
                    JSONArray listdata = new JSONArray(listdata_str);
                    activity.searchResults.clear();
                    for (int n = 0; n < listdata.length(); n++) {
                        // The first argument is 0 here and 1 for departments. school_id must parse
                        // as an int, or the loop stops with earlier entries kept and the adapter
                        // not updated.
                        activity.searchResults.add(new TextMenuMode(0, Integer.parseInt(listdata.getJSONObject(n).getString("school_id")), listdata.getJSONObject(n).getString("schoolname")));
                    }
                    activity.adapter.setItems(activity.searchResults);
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
