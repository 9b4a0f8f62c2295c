/*
 * Applies the server's answer to a toggle of an item's top flag. On code "0", is_show_index flips
 * between 1 and 2 and the item is added to the front of group 0's child list or removed from it,
 * with group 0's tag kept equal to its child count. The adapter is then refreshed, the button icon
 * swapped and a toast shown. Other codes show the server's "msg", and the loading indicator is
 * hidden on every reply.
 */
package app.elvoto.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 置顶/取消置顶的回调
 */

class TopMenuCallback2 implements ResponseListener {
    private final View view;
    private final CirGroupDataItem item;

    final JobCirGroupActivity activity;

    TopMenuCallback2(JobCirGroupActivity activity, CirGroupDataItem item, View view){
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onResult(Object messages) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (messages != null) {
                JSONObject data = new JSONObject((String)messages);
                String code = data.getString("code");
                if(code != null && code.equals("0")) {
                    // The flag flips locally only after success: 1 becomes 2, and any other value
                    // becomes 1.
                    item.setIs_show_index(item.getIs_show_index() == 1 ? 2 : 1);
                    if(item.getIs_show_index() == 1) {
                        // The contains checks stop a duplicate add or the removal of an absent
                        // item, so the tag changes only when the list does. For example, group 0
                        // with 3 children and tag 3 goes to 4 and 4.
                        if(!activity.groupChildList.get(0).contains(item)) {
                            activity.groupList.get(0).setTag(activity.groupList.get(0).getTag() + 1);
                            activity.groupChildList.get(0).add(0, item);
                        }
                    } else if(activity.groupChildList.get(0).contains(item)) {
                        activity.groupList.get(0).setTag(activity.groupList.get(0).getTag() - 1);
                        activity.groupChildList.get(0).remove(item);
                    }
                    activity.adapter.notifyDataSetChanged();

                    // The view must be a TextView; the icon is set as its top drawable.
                    int drawableId = item.getIs_show_index() == 1 ? R.drawable.set_to_topmenu_has : R.drawable.set_to_topmenu_not;
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                    if (item.getIs_show_index() == 1) {
                        ToastUtil.showToast((Context) activity, String.format(activity.getResources().getString(R.string.set_to_topmenu_success), item.getCircle_name()), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast((Context) activity, String.format(activity.getResources().getString(R.string.cancel_to_topmenu_success), item.getCircle_name()), Toast.LENGTH_SHORT);
                    }
                } else {
                    String msg = data.getString("msg");
                    ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
