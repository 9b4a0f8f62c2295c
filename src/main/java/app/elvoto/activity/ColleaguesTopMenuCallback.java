/*
 * Reply handler for pinning a circle to, or removing it from, the top menu. On code "0" it flips
 * the item's is_show_index and then adds the item to the front of group 0 or removes it, changing
 * group 0's tag count by one to match. It also refreshes the adapter, swaps the icon on the tapped
 * view and shows a toast with the circle name. Other codes show the server msg.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ColleaguesTopMenuCallback implements ResponseListener {

  ColleaguesTopMenuCallback(
          ColleaguesCirGroupActivity activity,
          CirGroupDataItem group_dataItem,
          View view) {
    this.activity = activity;
    this.item = group_dataItem;
    this.view = view;
  }

  @Override
  public void onResult(Object r) {
    activity.showLoading(false, R.string.connecting);

    try {
      if (r != null) {
        JSONObject response = new JSONObject((String) r);
        String code = response.getString("code");
        if (code != null && code.equals("0")) {
          // Toggle rule: 1 becomes 2, and any other value, including 2, becomes 1.
          item.setIs_show_index(item.getIs_show_index() == 1 ? 2 : 1);
          if (item.getIs_show_index() == 1) {
            // The contains check prevents a duplicate entry and a double increment: for example,
            // an item already in group 0 with tag 4 leaves the tag at 4.
            if (!activity.colleaguesChild.get(0).contains(item)) {
              activity.colleaguesList.get(0).setTag(activity.colleaguesList.get(0).getTag() + 1);
              activity.colleaguesChild.get(0).add(0, item);
            }
          } else {
            if (activity.colleaguesChild.get(0).contains(item)) {
              activity.colleaguesList.get(0).setTag(activity.colleaguesList.get(0).getTag() - 1);
              activity.colleaguesChild.get(0).remove(item);
            }
          }
          // After the adapter refresh, the tapped view, which must be a TextView, gets a top
          // drawable showing the new pinned state.
          activity.myExpandableListAdapter.notifyDataSetChanged();
          ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0,
                  item.getIs_show_index() == 1 ? R.drawable.set_to_topmenu_has : R.drawable.set_to_topmenu_not, 0, 0);
          if (item.getIs_show_index() == 1) {
            ToastUtil.showToast(activity,
                    String.format(activity.getResources().getString(R.string.set_to_topmenu_success),
                            item.getCircle_name()),
                    Toast.LENGTH_SHORT);
          } else {
            ToastUtil.showToast(activity,
                    String.format(activity.getResources().getString(R.string.cancel_to_topmenu_success),
                            item.getCircle_name()),
                    Toast.LENGTH_SHORT);
          }
        } else {
          String msg = response.getString("msg");
          ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final ColleaguesCirGroupActivity activity;
  private final CirGroupDataItem item;
  private final View view;
}
