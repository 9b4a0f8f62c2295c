/*
 * Loads the tag list for Cir_signlistActivity. A code "0" reply is split by tag_type: "1" goes to
 * the hy tags and "2" to the xq tags, and each tag's Id is appended to the activity's matching
 * code list. Each group is then laid out in rows, and the stored selections are applied. Other
 * codes toast msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class SignListTagLoadCallback implements ResponseListener {
    final Cir_signlistActivity activity;

    SignListTagLoadCallback(Cir_signlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject((String) result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Names are kept locally, while Ids go straight into the activity's lists, so
                // names and Ids line up by index within each group.
                ArrayList<String> hyTags = new ArrayList<>();
                ArrayList<String> xqTags = new ArrayList<>();
                if (code != null && code.equals("0")) {
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String item_tag_type = jsonArray.getJSONObject(i).getString("tag_type");
                        // Tags with any other tag_type are skipped.
                        if (item_tag_type.equals("1")) {
                            hyTags.add(jsonArray.getJSONObject(i).getString("tag_name"));
                            activity.hyTagCodes.add(jsonArray.getJSONObject(i).getInt("Id"));
                        } else if (item_tag_type.equals("2")) {
                            xqTags.add(jsonArray.getJSONObject(i).getString("tag_name"));
                            activity.xqTagCodes.add(jsonArray.getJSONObject(i).getInt("Id"));
                        }
                    }
                    // Tags are laid out three per row
                    for (int i = 0; i < hyTags.size(); i += 3) {
                        activity.addSignRow(hyTags, activity.hyTagCodes, i, i + 1, i + 2, 0);
                    }
                    for (int i = 0; i < xqTags.size(); i += 3) {
                        // The last argument, 1, marks the second group; the first group used 0.
                        activity.addSignRow(xqTags, activity.xqTagCodes, i, i + 1, i + 2, 1);
                    }
                    // Selections are applied with 1 only after all rows exist; later clicks pass
                    // 2.
                    activity.updateHySelection(activity.selectedHySignCode, 1);
                    activity.updateXqSelection(activity.selectedXqSignCode, 1);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
