/*
 * Handles the circle-group list reply for ClassCirGroupActivity: it hides the loading indicator,
 * parses the JSON and rebuilds the activity's item lists from the returned tree. Code "0" passes
 * each top-level node to parseCircleTree and refreshes the list, "2440" refreshes with empty
 * lists, and any other code shows the server msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassCirGroupListCallback implements ResponseListener {
  ClassCirGroupListCallback(ClassCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object r) {
    activity.showLoading(false, R.string.connecting);
    if (r == null) {
      return;
    }
    try {
      JSONObject response = new JSONObject((String) r);
      String code = response.getString("code");

      // Both lists are cleared before the code is checked, so an error reply also empties them,
      // though only "0" and "2440" redraw the list.
      activity.displayItems.clear();
      activity.allItems.clear();
      if (code != null && code.equals("0")) {
        String data_response = response.getString("data");
        JSONArray a = new JSONArray(data_response);
        for (int i = 0; i < a.length(); i++) {
          JSONObject next = a.getJSONObject(i);
          activity.parseCircleTree(next, String.valueOf(-1), 0);
        }

        activity.refreshList();

      } else if (code.equals("2440")) {
        activity.refreshList();
      } else {
        String msg = response.getString("msg");
        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final ClassCirGroupActivity activity;
}
