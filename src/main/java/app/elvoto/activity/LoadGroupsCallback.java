/*
 * Builds the two-group model for the industry circle screen from the server's circle list. The
 * group lists are rebuilt from scratch, with a fixed first group (id "0") and second group (id
 * "1"). parseCircles receives each top-level circle object and both child lists to fill, and the
 * sizes of those lists become the group tags. Every response ends the refresh: the loading
 * indicator is hidden and refreshing is cleared at the start, and refreshComplete is called at the
 * end, even when the response is null or fails to parse.
 */
package app.elvoto.activity;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadGroupsCallback implements ResponseListener {
    final IndustryCirGroupActivity activity;

    LoadGroupsCallback(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        activity.refreshing = false;
        // New child lists are created on every call, so lists from an earlier load are not reused.
        List<CirGroupDataItem> myGroups = new ArrayList<CirGroupDataItem>();
        List<CirGroupDataItem> otherGroups = new ArrayList<CirGroupDataItem>();
        if (obj != null) {
            try {
                String str = (String) obj;
                JSONObject result = new JSONObject(str);
                String code = result.getString("code");
                activity.industries.clear();
                activity.industryChildren.clear();
                Circollection topCollection = new Circollection();
                topCollection.id = "0";
                topCollection.name = activity.getResources().getString(R.string.home_top);
                activity.industries.add(topCollection);
                Circollection myCollection = new Circollection();
                myCollection.id = "1";
                myCollection.name = String.format(activity.getResources().getString(R.string.my), activity.getResources().getString(R.string.hangye_q));
                activity.industries.add(myCollection);
                // Both headers are added before the code is checked, so a failed response still
                // leaves two groups, each with an empty child list.
                if (code != null && code.equals("0")) {
                    activity.cirGroupDatasJson = result.getString("data");
                    JSONArray groups = new JSONArray(activity.cirGroupDatasJson);
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject jo = groups.getJSONObject(i);
                        activity.parseCircles(jo, String.valueOf(-1), 0, 1, myGroups, otherGroups);
                    }
                } else {
                    // Code "2440" shows no toast. Every other code except "0" shows the server's
                    // msg.
                    if (!code.equals("2440")) {
                        String msg = result.getString("msg");
                        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                    }
                }
                topCollection.setTag(myGroups.size());
                myCollection.setTag(otherGroups.size());
                activity.industryChildren.add(myGroups);
                activity.industryChildren.add(otherGroups);
                // Group 0 is expanded after each successfully parsed response.
                activity.expandGroup(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.refreshComplete();
    }
}
