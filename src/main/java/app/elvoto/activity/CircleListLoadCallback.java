/*
 * Parses the server's my-circles reply into groups (Circollection) and their circle lists, then
 * copies them into the activity's collections and circleGroups and expands group 0. Both lists are
 * built in locals and copied over only after the whole reply has parsed, so a missing field also
 * leaves the shown data as it was. Group "0" goes first. When any circle is pinned, an extra group
 * of pinned circles goes in front of it.
 */
package app.elvoto.activity;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class CircleListLoadCallback implements ResponseListener {

    final MyCirclesListActivity activity;

    CircleListLoadCallback(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object object) {
        // Refresh state is reset before parsing, so it ends even when the reply is null, fails, or
        // carries a non-"0" code.
        activity.listView.onRefreshComplete();
        activity.refreshing = false;
        try {
            if (object != null) {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {

                    // Both lists are filled locally and always grow in step, so index i in
                    // collections matches index i in circleGroups.
                    List<Circollection> collections = new ArrayList<Circollection>();
                    List<List<circledataItem>> circleGroups = new ArrayList<List<circledataItem>>();
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // Gathers every circle with is_show_index 1 from all groups; those same
                    // objects also stay in their own group.
                    List<circledataItem> topitems = new ArrayList<circledataItem>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Circollection collection = new Circollection();
                        collection.id = jsonArray.getJSONObject(i).getString("group_id");
                        collection.name = jsonArray.getJSONObject(i).getString("group_name");
                        String circle_list = jsonArray.getJSONObject(i).getString("circle_list");


                        // Each group's tag is its circle count from the reply, for example 3 for a
                        // circle_list of three entries.
                        JSONArray jsonArray1 = new JSONArray(circle_list);

                        //每个组中圈子的个数
                        collection.setTag(jsonArray1.length());
                        // Group "0" is put at the front and other groups in reply order, so
                        // replies ordered A, 0, B give [0, A, B]. The matching insert into
                        // circleGroups below keeps the same order.
                        if (collection.id.equals("0")) {
                            collections.add(0, collection);
                        } else {
                            collections.add(collection);
                        }

                        List<circledataItem> items = new ArrayList<circledataItem>();

                        if (jsonArray1.length() > 0) {
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                // Numeric fields sent as strings go through parseInt; a
                                // non-numeric value aborts the load and keeps the previous lists.
                                // A missing is_circleincircle or is_in_circle defaults to 2.
                                circledataItem item = new circledataItem(
                                        jsonArray1.getJSONObject(j).getString("circle_id"), //圈子id
                                        jsonArray1.getJSONObject(j).getString("circle_key"), //圈子动态key
                                        jsonArray1.getJSONObject(j).getString("circle_name"), //圈子名
                                        jsonArray1.getJSONObject(j).getString("circle_description"), //圈子介绍
                                        Integer.parseInt(jsonArray1.getJSONObject(j).getString("circle_permission")), //圈子权限
                                        jsonArray1.getJSONObject(j).getString("pic"), // 圈子头像
                                        Integer.parseInt(jsonArray1.getJSONObject(j).getString("auth")), //圈子管理权限标识
                                        Integer.parseInt(jsonArray1.getJSONObject(j).getString("circle_type")), //圈子类型标识
                                        jsonArray1.getJSONObject(j).getInt("member_count"), //圈子人数
                                        Integer.parseInt(jsonArray1.getJSONObject(j).getString("unread_new_count")), //圈子未读动态数
                                        jsonArray1.getJSONObject(j).getInt("property"),
                                        jsonArray1.getJSONObject(j).getInt("is_show_index"), // 是不是首页置顶圈子
                                        jsonArray1.getJSONObject(j).getInt("is_showdynm_index"), //是不是圈子动态默认进入到一列
                                        jsonArray1.getJSONObject(j).getInt("is_show_intro"), // 圈子介绍是否在一进入时显示
                                        jsonArray1.getJSONObject(j).has("is_circleincircle") ? jsonArray1.getJSONObject(j).getInt("is_circleincircle") : 2, //是否是圈中圈 1是
                                        jsonArray1.getJSONObject(j).has("is_in_circle") ? jsonArray1.getJSONObject(j).getInt("is_in_circle") : 2, // 是否在圈子内
                                        collection.id, // c_id
                                        jsonArray1.getJSONObject(j).getString("circle_level"), // 圈子星级
                                        "");
                                if (item.is_show_index == 1) {
                                    topitems.add(item);
                                }

                                // Circles with unread posts go to the head of their group and
                                // others to the end. So a(0), b(2), c(0), d(5) becomes [d, b, a,
                                // c].
                                if (item.unread_num > 0) {
                                    items.add(0, item);
                                } else {
                                    items.add(item);
                                }
                            }

                        }

                        if (collection.id.equals("0")) {
                            circleGroups.add(0, items);
                        } else {
                            circleGroups.add(items);
                        }


                        // The pinned group is added only after the last reply group, at index 0 of
                        // both lists. It is built from -1, the home_top string and
                        // topitems.size(). With no pinned circles it is not added.
                        if (topitems.size() > 0 && i == jsonArray.length() - 1) {

                            Circollection collection_top_tmp = new Circollection(-1, activity.getString(R.string.home_top), topitems.size());
                            collections.add(0, collection_top_tmp);
                            circleGroups.add(0, topitems);
                        }
                    }

                    // The activity's list objects are kept and refilled with the parsed groups,
                    // and then the adapter is told to redraw.
                    activity.collections.clear();
                    activity.collections.addAll(collections);
                    activity.circleGroups.clear();
                    activity.circleGroups.addAll(circleGroups);
                    activity.adapter.notifyDataSetChanged();

                    // 展开第一个group
                    activity.expandGroup(0);
                } else {
                    // A code other than "0" shows the server's msg and leaves the lists unchanged.
                    String msgServer = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msgServer, Toast.LENGTH_SHORT);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
