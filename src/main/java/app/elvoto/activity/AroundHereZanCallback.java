/*
 * Applies the reply to a like request on one post: on code "0" it reads has_zan and zan_num from
 * the data object, writes them into the LandMineData given at construction and redraws the list,
 * while other codes toast the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AroundHereZanCallback implements ResponseListener {
  final AroundHereMapActivity activity;
  private final LandMineData news;

  AroundHereZanCallback(AroundHereMapActivity activity, LandMineData news) {
    this.activity = activity;
    this.news = news;
  }

  @Override
  public void onResult(Object result) {
    activity.showLoading(false, R.string.connecting);
    if (result == null) {
      return;
    }
    try {
      JSONObject json = new JSONObject((String) result);
      String s = json.getString("code");
      if (s != null && s.equals("0")) {
        String re_msg = json.getString("data");
        JSONObject jobj = new JSONObject(re_msg);
        int has_zan = jobj.getInt("has_zan");
        int zan_num = jobj.getInt("zan_num");
        // Both values come from the server instead of being toggled locally, so the count shown is
        // the server's count.
        news.setZan_num(zan_num);
        news.setHas_zan(has_zan);
        activity.newsAdapter.setItems(activity.landMines);
      } else {
          String msg = json.getString("msg");
          ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
