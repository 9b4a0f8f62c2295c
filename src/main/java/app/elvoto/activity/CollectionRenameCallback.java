/*
 * Applies a group rename after the server reply and hides the loading indicator. On code "0" the
 * Circollection takes newName, the list redraws, and CirCollectionTool saves the change; any other
 * code shows the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.CirCollectionTool;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CollectionRenameCallback implements ResponseListener {

    final MyCirclesListActivity activity;
    private final Circollection collection;
    private final String       newName;

    CollectionRenameCallback(MyCirclesListActivity activity, Circollection collection, String newName) {
        this.activity = activity;
        this.collection = collection;
        this.newName = newName;
    }

    @Override
    public void onResult(Object object) {
        activity.showLoading(false, R.string.connecting);
        // A null reply only hides the loading indicator, and the group keeps its old name.
        if (object != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    // The name changes only after the server accepts it, so a failed request
                    // leaves both the shown and the stored names untouched.
                    collection.name = newName;
                    activity.adapter.notifyDataSetChanged();
                    CirCollectionTool.INSTANCE.updateCircollection(collection);
                } else {
                    String msgServer = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msgServer, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
