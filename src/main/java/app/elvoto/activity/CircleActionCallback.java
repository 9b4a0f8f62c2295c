/*
 * Applies the result of a circle action in the my-circles list once the server answers; actionId
 * picks between moving item to another group and toggling its pinned-on-home flag. It edits the
 * activity's collections and circleGroups in place, keeping index i of one matched to index i of
 * the other, and then redraws the adapter. The source group index comes from CirCollectionTool's
 * getGroupPosition and the target group from getSelcc. A code other than "0" shows the server's
 * msg.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.CirCollectionTool;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleActionCallback implements ResponseListener {

    final MyCirclesListActivity activity;
    /**
     * Resource id of the tapped action. On success only R.id.move_to and R.id.set_to_topmenu
     * change anything.
     */
    private final int          actionId;
    private final circledataItem item;
    /**
     * The tapped action view; for set_to_topmenu it is cast to TextView so its top icon can be
     * swapped.
     */
    private final View         view;

    CircleActionCallback(MyCirclesListActivity activity, int actionId, circledataItem item, View view) {
        this.activity = activity;
        this.actionId = actionId;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onResult(Object object) {
        // Loading is hidden before any parsing, so it goes away even for a null or malformed
        // reply.
        activity.showLoading(false, R.string.connecting);
        try {
            if (object != null) {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    //移动到分组
                    if (actionId == R.id.move_to) {
                        // Item leaves its source group, and that group's count tag drops by one,
                        // for example from 5 to 4.
                        List<circledataItem> list_m = activity.circleGroups.get(CirCollectionTool.INSTANCE.getGroupPosition());
                        list_m.remove(item);
                        Circollection cc_str = activity.collections.get(CirCollectionTool.INSTANCE.getGroupPosition());
                        activity.collections.get(CirCollectionTool.INSTANCE.getGroupPosition()).setTag(cc_str.getTag() - 1);
                        //移动到老分组
                        if (activity.collections.contains(CirCollectionTool.INSTANCE.getSelcc())) {
                            for (Circollection cc : activity.collections) { //移动到别的已有的分组中去
                                // Groups are matched by id. The first match gains one in its count
                                // and gives its id to item. It takes item at the top if item has
                                // unread posts, otherwise at the end, so unread circles stay
                                // ahead.
                                if (cc.id.equals(CirCollectionTool.INSTANCE.getSelcc().id)) {
                                    cc.setTag(cc.getTag()+1);
                                    item.circollection_id = cc.id;
                                    if (item.unread_num > 0) {
                                        activity.circleGroups.get(activity.collections.indexOf(cc)).add(0, item);
                                    } else {
                                        activity.circleGroups.get(activity.collections.indexOf(cc)).add(item);
                                    }
                                    break;
                                }
                            }
                            activity.adapter.notifyDataSetChanged();
                        }
                        //移动到新分组
                        else {
                            // A target group that is not yet in the local list causes a full
                            // reload through onRefresh instead of a local insert.
                            activity.onRefresh(activity.listView);
                        }
                        //成功移动提示
                        ToastUtil.showToast(
                                activity,
                                String.format(activity.getResources().getString(R.string.move_to_cir_success), item.circle_name,
                              CirCollectionTool.INSTANCE.getSelcc().name), Toast.LENGTH_SHORT);
                    }
                    //首页置顶
                    else if (actionId == R.id.set_to_topmenu) {
                        // Flips is_show_index so that 1 becomes 2 and any other value becomes 1.
                        item.is_show_index = item.is_show_index == 1 ? 2 : 1;
                        // Index 0 is treated as the pinned group. Pinning adds item at its top and
                        // raises its count; unpinning removes item and lowers the count. The
                        // contains checks stop a repeated toggle from counting twice.
                        if (item.is_show_index == 1) {
                            List<circledataItem> list_t = activity.circleGroups.get(0);
                            if (!list_t.contains(item)) {
                                activity.collections.get(0).setTag(activity.collections.get(0).getTag() + 1);
                                activity.circleGroups.get(0).add(0, item);
                            }
                        } else {
                            List<circledataItem> list_t = activity.circleGroups.get(0);
                            if (list_t.contains(item)) {
                                activity.collections.get(0).setTag(activity.collections.get(0).getTag() - 1);
                                activity.circleGroups.get(0).remove(item);
                            }
                        }
                        // After the list redraws, the tapped TextView's top icon is swapped to
                        // match the new pin state.
                        activity.adapter.notifyDataSetChanged();
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                item.is_show_index == 1 ? R.drawable.set_to_topmenu_has : R.drawable.set_to_topmenu_not, 0, 0);
                        // The set message is used for state 1 and the cancel message otherwise;
                        // each is formatted with the circle name.
                        if (item.is_show_index == 1) {
                            ToastUtil.showToast(
                                    activity,
                                    String.format(activity.getResources().getString(R.string.set_to_topmenu_success), item.circle_name),
                                    Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(
                                    activity,
                                    String.format(activity.getResources().getString(R.string.cancel_to_topmenu_success), item.circle_name),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // A code other than "0" shows the server's msg. A missing msg throws, and the
                    // error is only printed.
                    String msgServer = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msgServer, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
