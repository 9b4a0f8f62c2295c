/*
 * Applies a like or unlike reply to the news list. On code "0" it reads has_zan, zan_num and
 * zan_list from data. It writes them into each entry of AllNewsActivity.newsItems whose nid equals
 * the given item's, then hands the list to the adapter. Any other code toasts msg.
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

class PraiseListCallback implements ResponseListener {
    final AllNewsActivity activity;
    /**
     * Only its nid is used, to find the matching entries in newsItems.
     */
    private final AllNewsItem item;

    PraiseListCallback(AllNewsActivity allNewsActivity, AllNewsItem allNewsItem) {
        this.activity = allNewsActivity;
        this.item = allNewsItem;
    }

    @Override
    public void onResult(Object result) {
        this.activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                if (code == null || !code.equals("0")) {
                    ToastUtil.showToast(this.activity, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
                    return;
                }
                jsonObj = new JSONObject(jsonObj.getString("data"));
                int hasZan = jsonObj.getInt("has_zan");
                int zan_num = jsonObj.getInt("zan_num");
                JSONArray items = new JSONArray(jsonObj.getString("zan_list"));
                // The loop does not stop at the first match. Every entry with the same nid is
                // updated, so duplicate entries stay in step.
                for (int i = 0; i < this.activity.newsItems.size(); i++) {
                    if (this.activity.newsItems.get(i).nid.equals(this.item.nid)) {
                        this.activity.newsItems.get(i).praise_mun = zan_num;
                        this.activity.newsItems.get(i).is_praise = hasZan;
                        // The praise list is replaced, not merged: it is cleared and refilled from
                        // zan_list. For example, a zan_list with 2 users leaves praise_list with 2
                        // entries.
                        this.activity.newsItems.get(i).praise_list.clear();
                        for (int j = 0; j < items.length(); j++) {
                            this.activity.newsItems.get(i).praise_list.add(new PraiseItem(items.getJSONObject(j).getString("user_id"), items.getJSONObject(j).getString("nick_name"), items.getJSONObject(j).getString("avatar")));
                        }
                    }
                }
                this.activity.newsAdapter.setNewsList(this.activity.newsItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
