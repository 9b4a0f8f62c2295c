/*
 * Rebuilds the job circle group lists from the server reply. The loading indicator is hidden and
 * refreshing is cleared on every reply. For a non-null reply, groupList is reset to two fixed
 * groups with ids "0" and "1", two child lists are filled through parseCircleTree and stored in
 * groupChildList, and group 0 is expanded. finishRefresh runs last on every path, including
 * errors.
 */
package app.elvoto.activity;

import android.content.Context;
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

class JobListCallback implements ResponseListener {
    final JobCirGroupActivity activity;

    JobListCallback(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(Object messages) {
        activity.showLoading(false, R.string.connecting);
        activity.refreshing = false;
        List<CirGroupDataItem> cList1 = new ArrayList<>();
        List<CirGroupDataItem> cList2 = new ArrayList<>();
        try {
            if (messages != null) {
                JSONObject data = new JSONObject((String)messages);
                String code = data.getString("code");
                // The lists are cleared only for a non-null reply, so a null reply leaves the
                // previous groups in place.
                activity.groupList.clear();
                activity.groupChildList.clear();
                Circollection masterCol = new Circollection();
                masterCol.id = "0";
                masterCol.name = activity.getResources().getString(R.string.home_top);
                activity.groupList.add(masterCol);
                Circollection joincol = new Circollection();
                joincol.id = "1";
                joincol.name = String.format(activity.getResources().getString(R.string.my), activity.getResources().getString(R.string.zhiye_q));
                activity.groupList.add(joincol);
                if (code != null && code.equals("0")) {
                    activity.cirGroupData = data.getString("data");
                    JSONArray cirGroupArray = new JSONArray(activity.cirGroupData);
                    for (int i = 0; i < cirGroupArray.length(); ++i) {
                        JSONObject group = cirGroupArray.getJSONObject(i);
                        String maxtime = String.valueOf(-1);
                        // cList1 and cList2 are passed to parseCircleTree for every entry, with a
                        // maxtime of "-1"; below they become the children of groups 0 and 1.
                        activity.parseCircleTree(group, maxtime, 0, 2, cList1, cList2);
                    }
                } else if (!code.equals("2440")) {
                    String msg = data.getString("msg");
                    ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
                }

                // Each group's tag holds its child count, the same count that JobFilterTask and
                // TopMenuCallback2 keep in tags.
                masterCol.setTag(cList1.size());
                joincol.setTag(cList2.size());
                activity.groupChildList.add(cList1);
                activity.groupChildList.add(cList2);
                activity.expandGroup(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finishRefresh();
    }
}
