/*
 * Handles a reply that refreshes FindCircleActivity's whole circle list. On code "0" it replaces
 * circleList with the circles in the reply's data array. It then updates the adapter and sets the
 * title count to the list size. Other codes toast the server's msg, and a null reply changes
 * nothing.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class FindCircleRefreshCallback implements ResponseListener {
    final FindCircleActivity activity;

    FindCircleRefreshCallback(FindCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        if (o == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject((String) o);
            String code = jsonObject.getString("code");

            if (null != code && code.equals("0")) {

                // The list is replaced wholesale here, unlike the paged load, which appends after
                // its first page.
                activity.circleList.clear();
                String data = jsonObject.getString("data");
                // Here "data" is a plain JSON array, not the object with count and data that the
                // paged load reads.
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    // Any missing key or non-numeric member_count or auth throws. That leaves the
                    // list cleared or partly filled, with the adapter not updated.
                    FindCircleData item = new FindCircleData(array
                            .getJSONObject(i).getString("circle_id"), array
                            .getJSONObject(i).getString("circle_name"), array
                            .getJSONObject(i).getString("circle_description"),
                            array.getJSONObject(i).getString("pic"), array
                            .getJSONObject(i).getInt("circle_permission"),
                            Integer.parseInt(array.getJSONObject(i).getString(
                                    "member_count")), array.getJSONObject(i)
                            .getString("circle_owner_avater"), array
                            .getJSONObject(i).getInt("is_in_circle"),
                            Integer.parseInt(array.getJSONObject(i).getString(
                                    "auth")));
                    activity.circleList.add(item);
                }
                activity.circleAdapter.setItems(activity.circleList);
                // The title counts the loaded items, so it can differ from a server total.
                activity.showSearchResultTitle(activity.circleList.size());

            } else {
                String msg = jsonObject.getString("msg");
                ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            // Errors are only logged.
            ex.printStackTrace();
        }
    }
}
