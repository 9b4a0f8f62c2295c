/*
 * Applies a display setting to a circle item once the server accepts it. The tapped view's id, the
 * item and the new value are captured when the request is made and used on a code "0" reply.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CirGroupSettingCallback implements ResponseListener {
    final CirGroupManagerActivity activity;
    /**
     * The id of the tapped setting view, which picks which of the three display flags receives the
     * value.
     */
    private final int targetId;
    private final CirGroupDataItem item;
    /**
     * The new setting as a string. It goes through Integer.parseInt, so a non-numeric value
     * throws, is caught below, and leaves the item unchanged.
     */
    private final String value;

    CirGroupSettingCallback(CirGroupManagerActivity activity, int targetId, CirGroupDataItem item,
                            String value) {
        this.activity = activity;
        this.targetId = targetId;
        this.item = item;
        this.value = value;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (obj != null) {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    if (targetId == R.id.is_show_index) {
                        item.setIs_show_index(Integer.parseInt(value));
                    } else if (targetId == R.id.is_showdynm_index) {
                        item.setIs_showdynm_index(Integer.parseInt(value));
                    } else if (targetId == R.id.is_show_intro) {
                        item.setIs_show_intro(Integer.parseInt(value));
                    }
                    // The list is redrawn even when targetId matches none of the three views, in
                    // which case no field changed.
                    activity.adapter.notifyDataSetChanged();
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
