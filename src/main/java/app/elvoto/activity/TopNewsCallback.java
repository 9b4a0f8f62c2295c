/*
 * Handles the reply to a request made for one AllNewsItem. On code 0 the activity switches to that
 * item's circle by setting circleId, circleTitle and model 2, reloads the list, closes menuPopup
 * and toasts top_success. Otherwise it toasts the server's msg. The loading indicator is hidden
 * first for every reply.
 */
package app.elvoto.activity;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class TopNewsCallback implements ResponseListener {
    final CircleNewsActivity activity;
    /**
     * Only this item's circle_id and circle_name are read, and only after a successful reply.
     */
    private final AllNewsItem item;

    TopNewsCallback(CircleNewsActivity circleNewsActivity, AllNewsItem item) {
        this.activity = circleNewsActivity;
        this.item = item;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false,R.string.connecting);
        List<ReviewListItem> reviewList = new ArrayList<ReviewListItem>();
        List<PraiseItem> praiseList = new ArrayList<PraiseItem>();
        if(response != null){
            try {
                JSONObject jObject = new JSONObject((String) response);
                // msg is read only in the failure branch, so a success reply may omit it.
                String code = jObject.getString("code");

                if(code != null &&  code.equals("0")){
                    // The circle id, circle name and model 2 must be set before refreshList, which
                    // shows the new circle's title and reloads its list.
                    activity.circleId = item.circle_id;
                    activity.circleTitle= item.circle_name;
                    activity.model = 2;
                    activity.refreshList();
                    // The menu is closed only on success; after a failure it stays open behind the
                    // toast.
                    activity.dismissPopup(activity.menuPopup);
                    ToastUtil.showToast(activity, activity.getString(R.string.top_success), Toast.LENGTH_SHORT);
                }else{
                    String msg =jObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
