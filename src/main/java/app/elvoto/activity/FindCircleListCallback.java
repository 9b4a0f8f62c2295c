/*
 * Handles FindActivity's circle list response. On code "0" it stores two URLs from the data
 * object, rebuilds circleItems from the zaker array and sizes newsGrid as a single row holding
 * every circle. Other codes show the server msg as a toast.
 */
package app.elvoto.activity;

import android.widget.LinearLayout;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class FindCircleListCallback implements ResponseListener {
    final FindActivity activity;

    FindCircleListCallback(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            try {
                JSONObject objdata = new JSONObject((String) result);
                String code = objdata.getString("code");
                if (code != null && code.equals("0")) {
                    // circleItems is cleared before the data is read, so a missing key leaves it
                    // empty and the adapter is not updated.
                    activity.circleItems.clear();
                    String listdata_str = objdata.getString("data");
                    JSONObject listdata_o = new JSONObject(listdata_str);
                    //读取圈子信息(已加入和未加入)
                    String listdata_str1 = listdata_o.getString("zaker");
                    // createshop_url and shopping_url are required; if either is missing, the call
                    // throws and the whole list is skipped.
                    activity.linkUrl = listdata_o.getString("createshop_url");
                    activity.mallUrl = listdata_o.getString("shopping_url");
                    JSONArray listdata1 = new JSONArray(listdata_str1);
                    for (int n = 0; n < listdata1.length(); n++) {
                        circledataItem item = new circledataItem(listdata1.getJSONObject(n).getString("circle_id"), listdata1.getJSONObject(n).getString("circle_name"), listdata1.getJSONObject(n).getString("circle_pic"), listdata1.getJSONObject(n).getInt("is_in_circle"));
                        activity.circleItems.add(item);
                    }
                    int totalItems = activity.circleItems.size();
                    // This holds pixels: the smaller screen side minus three item margins.
                    // Example: 1080 px with a 10 px margin gives 1050, so itemPerRow is 350.
                    int numberOfColumns = ((App) activity.getApplication()).getMinScreenSize() - activity.getResources().getDimensionPixelSize(R.dimen.image_item_margin) * 3;
                    int itemPerRow = numberOfColumns / 3;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.newsGrid.getLayoutParams();
                    // Each column takes a third of that width plus one margin, and
                    // setNumColumns(totalItems) keeps every item on one row; with 350 px, a 10 px
                    // margin and 8 circles, the width is (350 + 10) * 8 = 2880 px.
                    params.width = (itemPerRow + activity.getResources().getDimensionPixelSize(R.dimen.image_item_margin)) * totalItems;
                    activity.newsGrid.setNumColumns(totalItems);
                    activity.newsAdapter.setItems(activity.circleItems);
                } else {
                    String msg = objdata.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
