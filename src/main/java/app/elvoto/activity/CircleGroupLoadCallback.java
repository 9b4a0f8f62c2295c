/*
 * Applies the circle group reply to the group screen. On code "0" it records the user's role, mark
 * and name on the activity, and sets the list swipe mode and the visible controls by role. It
 * shows or clears the higher circle, installs a fresh CirGroupAdapter2 over activity.downCircles,
 * then refills that list from "lower_circle_info" before notifying the adapter. Other codes show
 * msg as a toast. Any parse error stops at the catch, which only logs.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.adapter.CirGroupAdapter2;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

// ==================== 加载回调类 ====================
class CircleGroupLoadCallback implements ResponseListener {
    final CircleGroupActivity activity;

    CircleGroupLoadCallback(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // Calls refreshComplete before anything else, so it runs even when the reply is null or
        // fails to parse.
        activity.refreshComplete();

        activity.showLoading(false, R.string.connecting);

        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");
                if (str != null && str.equals("0")) {
                    String data = joo.getString("data");

                    JSONObject dataJoo = new JSONObject(data);
                    // 我的身份
                    activity.userRole = Integer.parseInt(dataJoo.getString("identity"));
                    activity.circleMark = dataJoo.getString("circle_mark");
                    activity.signTitle = dataJoo.getString("name");
                    // 获取上级圈信息
                    String higherCircleInfo = dataJoo.getString("higher_circle_info");

                    // Roles 1 and 2 get swipe mode 3, a clickable sign row and a visible
                    // add_to_cir. Every other role gets swipe mode 0, a hidden check button and
                    // arrow, and no add_to_cir.
                    if (activity.userRole != 1 && activity.userRole != 2) {
                        activity.downCircleList.setSwipeMode(0);
                        RelativeLayout checkBtn = (RelativeLayout) activity.findViewById(R.id.check_cir_grounp);
                        checkBtn.setVisibility(View.GONE);
                        RelativeLayout my_cir_sign_rl = (RelativeLayout) activity.findViewById(R.id.my_cir_sign_rl);
                        my_cir_sign_rl.setVisibility(View.VISIBLE);
                        ImageView myjt = (ImageView) activity.findViewById(R.id.jt3);
                        myjt.setVisibility(View.INVISIBLE);
                        activity.findViewById(R.id.add_to_cir).setVisibility(View.GONE);
                    } else {
                        activity.downCircleList.setSwipeMode(3);
                        RelativeLayout my_cir_sign_rl = (RelativeLayout) activity.findViewById(R.id.my_cir_sign_rl);
                        my_cir_sign_rl.setVisibility(View.VISIBLE);
                        my_cir_sign_rl.setOnClickListener(activity);
                        activity.findViewById(R.id.add_to_cir).setVisibility(View.VISIBLE);
                    }

                    //加载上级圈的信息
                    if (higherCircleInfo != null && !higherCircleInfo.equals("")) {
                        activity.findViewById(R.id.add_to_cir).setVisibility(View.GONE);
                        JSONObject upJoo = new JSONObject(higherCircleInfo);
                        activity.addUpCircleView(upJoo);
                    } else {
                        LinearLayout ll_layout = (LinearLayout) activity.findViewById(R.id.upcirll);
                        ll_layout.removeAllViews(); //移除所有的View组件
                    }
                    // A new adapter is built on each load with the current userRole, and it shares
                    // the activity's downCircles list, so the refill below shows through it.
                    activity.downAdapter = new CirGroupAdapter2(activity, activity.downCircleList, activity.downCircles, activity,
                            activity.agreeClickListener, activity.refuseClickListener, activity.userRole);
                    activity.downCircleList.setAdapter(activity.downAdapter);

                    //加载下级圈的信息
                    String lowerCircleInfo = dataJoo.getString("lower_circle_info");

                    // The lower circle count in the label comes from this array; e.g. 3 entries
                    // give the downcirtag format its 3.
                    JSONArray array = new JSONArray(lowerCircleInfo);

                    //先处理标签显示
                    activity.findViewById(R.id.add_to_cir).setOnClickListener(activity);
                    TextView downcirtag = (TextView) activity.findViewById(R.id.downcirtag);
                    downcirtag.setText(String.format(activity.getResources().getString(R.string.downcirtag), array.length()));
                    // An empty mark shows the name alone; otherwise the mark follows the name in
                    // brackets, e.g. "Alpha" and "A1" give "Alpha(A1)".
                    if (activity.circleMark.equals("")) {
                        TextView my_cir_sign = (TextView) activity.findViewById(R.id.my_cir_sign);
                        my_cir_sign.setText(activity.signTitle);
                    } else {
                        TextView my_cir_sign = (TextView) activity.findViewById(R.id.my_cir_sign);
                        my_cir_sign.setText(activity.signTitle + "(" + activity.circleMark + ")");
                    }

                    // 下级圈处理
                    activity.downCircles.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // is_in_circle, member_count and permission are parsed as ints. A
                        // non-numeric value throws mid-loop and leaves the items added so far in
                        // the list without a notifyDataSetChanged.
                        activity.downCircles
                                .add(new CirGroupItem(array.getJSONObject(i).getString("circle_id"), Integer.parseInt(array
                                        .getJSONObject(i).has("is_in_circle") ? array.getJSONObject(i).getString(
                                        "is_in_circle") : "2"), // 缺少 is_in_circle 时默认为 2
                                        Integer.parseInt(array.getJSONObject(i).getString("member_count")), array
                                        .getJSONObject(i).getString("name"),
                                        Integer.parseInt(array.getJSONObject(i).getString("permission")), array
                                        .getJSONObject(i).getString("pic"), array.getJSONObject(i).getString(
                                        "circle_mark")));
                    }
                    // Needed because the list was changed after setAdapter.
                    activity.downAdapter.notifyDataSetChanged();
                } else {
                    String text = joo.getString("msg");
                    ToastUtil
                            .showToast(activity, text, Toast.LENGTH_SHORT);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
