/*
 * Applies the result of toggling whether a circle is pinned to the top group of the industry
 * screen. On code "0", the circle's is_show_index value is switched, and the circle is added to or
 * removed from the first child list with that group's count tag adjusted. The adapter then
 * redraws, and the tapped button's icon and a toast show the new state. Any other code shows the
 * server's msg. The group and view are fixed at construction, so each request needs its own
 * callback.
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

class TopMenuCallback implements ResponseListener {
    final IndustryCirGroupActivity activity;
    private final CirGroupDataItem group;
    private final View view;

    TopMenuCallback(IndustryCirGroupActivity activity, CirGroupDataItem group, View view) {
        this.activity = activity;
        this.group = group;
        this.view = view;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (obj != null) {
                String str = (String) obj;
                JSONObject result = new JSONObject(str);
                String code = result.getString("code");
                if (code != null && code.equals("0")) {
                    // The flag changes locally only after the server confirms. Example: 1 becomes
                    // 2, and any other value becomes 1.
                    group.setIs_show_index(group.getIs_show_index() == 1 ? 2 : 1);
                    if (group.getIs_show_index() == 1) {
                        // The contains checks keep the first list free of duplicates and keep its
                        // tag in step with it. Pinning a circle that is already listed, or
                        // unpinning one that is absent, changes neither the list nor the tag.
                        if (!activity.industryChildren.get(0).contains(group)) {
                            activity.industries.get(0).setTag(activity.industries.get(0).getTag() + 1);
                            // A newly pinned circle goes to the front of the list.
                            activity.industryChildren.get(0).add(0, group);
                        }
                    } else {
                        if (activity.industryChildren.get(0).contains(group)) {
                            activity.industries.get(0).setTag(activity.industries.get(0).getTag() - 1);
                            activity.industryChildren.get(0).remove(group);
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, group.getIs_show_index() == 1 ?
                            R.drawable.set_to_topmenu_has : R.drawable.set_to_topmenu_not, 0, 0);
                    if (group.getIs_show_index() == 1) {
                        String text = String.format(activity.getResources().getString(R.string.set_to_topmenu_success), group.getCircle_name());
                        ToastUtil.showToast(activity, text, Toast.LENGTH_SHORT);
                    } else {
                        String text = String.format(activity.getResources().getString(R.string.cancel_to_topmenu_success), group.getCircle_name());
                        ToastUtil.showToast(activity, text, Toast.LENGTH_SHORT);
                    }
                } else {
                    String msg = result.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
