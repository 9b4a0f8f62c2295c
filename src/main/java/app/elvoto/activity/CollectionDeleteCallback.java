/*
 * Serves as the reply handler of a group delete request. It edits the activity's collections and
 * circleGroups together and then resets the adapter to them.
 */
package app.elvoto.activity;

import java.util.List;

import lww.wecircle.datamodel.Circollection;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.CirCollectionTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After the server deletes a group, moves its circles to the ungrouped group "0" and drops the group
 * locally.
 */
class CollectionDeleteCallback implements ResponseListener {

    final MyCirclesListActivity activity;
    private final Circollection collection;

    CollectionDeleteCallback(MyCirclesListActivity activity, Circollection collection) {
        this.activity = activity;
        this.collection = collection;
    }

    @Override
    public void onResult(Object object) {
        try {
            if (object != null) {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                // A null reply or a code other than "0" changes nothing locally and shows no
                // message.
                if (code != null && "0".equals(code)) {
                    jsonObject.getString("data");
                    // The index is read before any removal, because it is needed both to find the
                    // group's circles and to drop the matching circleGroups entry.
                    int i = activity.collections.indexOf(collection);
                    // The group is also removed from CirCollectionTool's local store.
                    CirCollectionTool.INSTANCE.delCircollection(collection); //本地删除分组
                    List<circledataItem> itemList = activity.circleGroups.get(i); //取出要删除的分组内的圈子
                    // The ungrouped group "0" takes the moved circles, each with
                    // circollection_id "-1".
                    List<circledataItem> To = activity.circleGroups.get(activity.collections.indexOf(new Circollection(0, null, 0)));
                    // Moved circles keep their order and are appended after the circles already in
                    // the ungrouped group.
                    for (circledataItem cc : itemList) {
                        cc.circollection_id = "-1";
                        To.add(cc); //取出要删除的分组内的圈子，加到未分组的圈子list中去
                    }
                    // Removing the group and then circleGroups entry i keeps the two lists
                    // aligned; a group at index 2 removes index 2 from both.
                    activity.collections.remove(collection); //删除分组list
                    activity.circleGroups.remove(i); //删除分组圈子列表内容
                    activity.adapter.setData(activity.collections, activity.circleGroups);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
