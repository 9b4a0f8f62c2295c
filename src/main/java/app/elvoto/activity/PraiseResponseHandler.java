/*
 * Applies the server's praise result to the notice list. On code "0" it finds each entry in the
 * activity's newsItems whose nid matches the praised item. It overwrites that entry's praise
 * count, own-praise flag and praiser list from the reply, then hands the list back to the adapter.
 * Any other code shows the server's msg as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class PraiseResponseHandler implements ResponseListener {
    final CirNoticesActivity activity;
    /**
     * Only item.nid is used; entries are matched by id, so the update reaches the list's entry
     * even if item is a different object.
     */
    private final AllNewsItem item;

    PraiseResponseHandler(CirNoticesActivity cirNotice, AllNewsItem item) {
        activity = cirNotice;
        this.item = item;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                int zan_num;
                int has_zan;
                JSONArray zan_list;
                if (code != null && code.equals("0")) {
                    String data = jsonObj.getString("data");
                    JSONObject objdata = new JSONObject(data);
                    has_zan = objdata.getInt("has_zan");
                    zan_num = objdata.getInt("zan_num");
                    String zanlist = objdata.getString("zan_list");
                    zan_list = new JSONArray(zanlist);
                    // Scans the whole list without stopping at the first match, so duplicate nids
                    // all receive the same update.
                    for (int i = 0; i < activity.newsItems.size(); i++) {
                        if (activity.newsItems.get(i).nid.equals(item.nid)) {
                            activity.newsItems.get(i).praise_mun = zan_num;
                            activity.newsItems.get(i).is_praise = has_zan;
                            // The praiser list is replaced, not merged. For example, after an
                            // unpraise the reply's shorter zan_list becomes the whole list.
                            activity.newsItems.get(i).praise_list.clear();
                            for (int j = 0; j < zan_list.length(); j++) {
                                activity.newsItems.get(i).praise_list.add(new PraiseItem(zan_list.getJSONObject(j).getString("user_id"),
                                        zan_list.getJSONObject(j).getString("nick_name"),
                                        zan_list.getJSONObject(j).getString("avatar")));
                            }
                        }
                    }
                    activity.newsAdapter.setNewsList(activity.newsItems);
                } else {
                    String res = jsonObj.getString("msg");
                    ToastUtil.showToast(activity, res, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
