package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.CooperatePartnerData;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the partner list. No loading indicator is involved, and refreshing stops on success and on
 * error codes alike.
 */
class CooperatePartnerCallback implements ResponseListener {
  CooperatePartnerCallback(CooperatePartnerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object r) {
    try {
      if (r != null) {
        JSONObject response = new JSONObject((String) r);
        String code = response.getString("code");
        if (code != null && code.equals("0")) {
          // partners is cleared only on code "0", so other codes keep the previous list.
          activity.partners.clear();

          String data_response = response.getString("data");
          JSONArray a = new JSONArray(data_response);
          for (int i = 0; i < a.length(); i++) {
            // Each entry needs circle_id, name, pic and is_in_circle. A missing key throws,
            // leaving partners partly filled; the catch below passes it to the adapter and
            // calls stopRefreshing.
            CooperatePartnerData dataItem = new CooperatePartnerData(
                a.getJSONObject(i).getString("circle_id"),
                a.getJSONObject(i).getString("name"),
                a.getJSONObject(i).getString("pic"),
                a.getJSONObject(i).getInt("is_in_circle"));
            activity.partners.add(dataItem);
          }
          activity.listView.setVisibility(View.VISIBLE);
          activity.partnerAdapter.setItems(activity.partners);

        } else {
          // "2440" hides the list, and only a later code "0" shows it again.
          if (code != null && code.equals("2440")) {
            activity.listView.setVisibility(View.GONE);
          }
        }
      }
      // Runs for null responses too; the catch calls it when an exception is thrown.
      activity.stopRefreshing();
    } catch (Exception e) {
      e.printStackTrace();
      activity.partnerAdapter.setItems(activity.partners);
      activity.stopRefreshing();
    }
  }

  final CooperatePartnerActivity activity;
}
