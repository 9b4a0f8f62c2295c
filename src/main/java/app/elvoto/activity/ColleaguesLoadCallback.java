/*
 * Builds the colleagues screen's two-group list from the company-circle reply. The loading
 * indicator and refreshing flag are reset first. colleaguesList is rebuilt with a top-menu group
 * (id "0") and a second group (id "1"), and parseCircleTree fills two child lists: the first
 * becomes group 0's children and the second becomes group 1's. Each group's tag holds its child
 * count, group 0 is expanded, and finishRefresh runs whether or not a response arrived.
 */
package app.elvoto.activity;

import android.view.View;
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

class ColleaguesLoadCallback implements ResponseListener {
  ColleaguesLoadCallback(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object r) {
    activity.showLoading(false, R.string.connecting);
    activity.refreshing = false;
    List<CirGroupDataItem> joinedChildrenItems = new ArrayList<CirGroupDataItem>();
    List<CirGroupDataItem> notJoinedChildrenItems = new ArrayList<CirGroupDataItem>();

    if (r != null) {
      try {
        JSONObject response = new JSONObject((String) r);
        String code = response.getString("code");

        // Both lists are cleared and the two fixed groups added before the code is checked, so a
        // "2440" reply still ends with both groups present and no children.
        activity.colleaguesList.clear();
        activity.colleaguesChild.clear();
        Circollection collection_0 = new Circollection();
        collection_0.id = "0";
        collection_0.name = activity.getResources().getString(R.string.home_top);
        activity.colleaguesList.add(collection_0);

        Circollection collection_1 = new Circollection();
        collection_1.id = "1";
        collection_1.name = String.format(activity.getResources().getString(R.string.my),
                activity.getResources().getString(R.string.tongshi_q));
        activity.colleaguesList.add(collection_1);

        if (code != null && code.equals("0")) {
          activity.findViewById(R.id.notice).setVisibility(View.GONE);

          activity.groupName = response.getString("data");

          JSONArray a = new JSONArray(activity.groupName);
          for (int i = 0; i < a.length(); i++) {
            JSONObject next = a.getJSONObject(i);

            // The last two arguments are the output lists; their order decides which group each
            // parsed item lands in.
            activity.parseCircleTree(next, String.valueOf(-1), 0, 3, joinedChildrenItems, notJoinedChildrenItems);
          }
        } else if (!code.equals("2440")) {
          String msg = response.getString("msg");
          ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
        }
        // Tags carry child counts: for example, 2 items in the first list and 5 in the second give
        // tags 2 and 5. The top-menu callback later adjusts tag 0 as circles are pinned or
        // unpinned.
        collection_0.setTag(joinedChildrenItems.size());
        collection_1.setTag(notJoinedChildrenItems.size());

        activity.colleaguesChild.add(joinedChildrenItems);
        activity.colleaguesChild.add(notJoinedChildrenItems);

        activity.expandGroup(0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // This call is outside the null check, so the pull-to-refresh state ends even when no response
    // arrived.
    activity.finishRefresh();
  }

  final ColleaguesCirGroupActivity activity;
}
