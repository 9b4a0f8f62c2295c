/*
 * Parses the plaza response and refills the fragment's ad, hot, active and nearby circle lists,
 * then shows the list for the current tab. The refresh indicator is stopped first, whatever the
 * outcome. Code "0" means success; any other code shows the server's msg as a toast. A section
 * that arrives empty keeps the list loaded before it. Any parse error is printed and ends the
 * update, which can leave some lists already refilled.
 */
package app.veltarix;

import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class CircleListCallback implements ResponseListener {
    final PlazaFragment owner;

    CircleListCallback(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void onResult(Object result) {
        // Called before parsing so the pull-to-refresh stops even when the result is null or
        // malformed.
        this.owner.finishRefresh();
        try {
            if (result != null) {
                JSONObject response = new JSONObject((String) result);
                String code = response.getString("code");
                if ((code != null) && (code.equals("0"))) {
                    String dataString = response.getString("data");
                    JSONObject data = new JSONObject(dataString);
                    // getJSONArray throws when the key is absent, which skips every later section
                    // and the adapter updates.
                    JSONArray adArray = data.getJSONArray("ad_circles");
                    if ((adArray != null) && (adArray.length() > 0)) {
                        // Cleared only when new ad items have arrived, so an empty array keeps the
                        // previous strip.
                        this.owner.circles.clear();
                        for (int i = 0; i < adArray.length(); i += 1) {
                            circledataItem item = new circledataItem();
                            JSONObject adJson = adArray.getJSONObject(i);
                            item.circle_id = adJson.getString("circle_id");
                            item.circle_name = adJson.getString("circle_name");
                            item.pic = adJson.getString("pic");
                            // is_in_circle is optional for ad items; when it is missing or not an
                            // int, the field keeps its default.
                            try {
                                item.is_in_circle = adJson.getInt("is_in_circle");
                            } catch (Exception ignored) {
                            }
                            this.owner.circles.add(item);
                        }
                        this.owner.breviaryAdapter.notifyDataSetChanged();
                    }
                    JSONArray hotArray = data.getJSONArray("hot_circles");
                    if ((hotArray != null) && (hotArray.length() > 0)) {
                        // Created on the first load; later loads clear and reuse the same list
                        // object, and the adapter takes its own copy through setCircles.
                        if (this.owner.hotCircles == null)
                            this.owner.hotCircles = new ArrayList<>();
                        else
                            this.owner.hotCircles.clear();
                        for (int j = 0; j < hotArray.length(); j += 1) {
                            JSONObject hotJson = hotArray.getJSONObject(j);
                            // member_num and auth arrive as strings and are parsed; a non-numeric
                            // value throws NumberFormatException, which is caught below and stops
                            // the whole update. The distance slot is null for hot circles.
                            this.owner.hotCircles.add(new FindCircleData(hotJson.getString("circle_id"), hotJson.getString("circle_name"), hotJson.getString("circle_description"), hotJson.getString("pic"), hotJson.getInt("circle_permission"), Integer.parseInt(hotJson.getString("member_num")), null, hotJson.getInt("is_in_circle"), Integer.parseInt(hotJson.getString("auth"))));
                        }
                    }
                    JSONArray activeArray = data.getJSONArray("active_circles");
                    if ((activeArray != null) && (activeArray.length() > 0)) {
                        if (this.owner.activeCircles == null)
                            this.owner.activeCircles = new ArrayList<>();
                        else
                            this.owner.activeCircles.clear();
                        for (int k = 0; k < activeArray.length(); k += 1) {
                            JSONObject activeJson = activeArray.getJSONObject(k);
                            this.owner.activeCircles.add(new FindCircleData(activeJson.getString("circle_id"), activeJson.getString("circle_name"), activeJson.getString("circle_description"), activeJson.getString("pic"), activeJson.getInt("circle_permission"), Integer.parseInt(activeJson.getString("member_num")), null, activeJson.getInt("is_in_circle"), Integer.parseInt(activeJson.getString("auth"))));
                        }
                    }
                    JSONArray nearbyArray = data.getJSONArray("nearby_circles");
                    if ((nearbyArray != null) && (nearbyArray.length() > 0)) {
                        if (this.owner.nearbyCircles == null)
                            this.owner.nearbyCircles = new ArrayList<>();
                        else
                            this.owner.nearbyCircles.clear();
                        for (int m = 0; m < nearbyArray.length(); m += 1) {
                            JSONObject nearbyJson = nearbyArray.getJSONObject(m);
                            // Only nearby items carry a distance, which the list adapter shows on
                            // tab 2.
                            this.owner.nearbyCircles.add(new FindCircleData(nearbyJson.getString("circle_id"), nearbyJson.getString("circle_name"), nearbyJson.getString("circle_description"), nearbyJson.getString("pic"), nearbyJson.getInt("circle_permission"), Integer.parseInt(nearbyJson.getString("member_num")), null, nearbyJson.getInt("is_in_circle"), Integer.parseInt(nearbyJson.getString("auth")), nearbyJson.getString("distance")));
                        }
                    }
                    this.owner.breviaryAdapter.notifyDataSetChanged();
                    // Tabs 0, 1 and 2 map to the hot, active and nearby lists; if the list for the
                    // current tab is still null, the adapter is emptied, since setCircles treats
                    // null as empty.
                    if (this.owner.currentTab == 0)
                        this.owner.circleAdapter.setCircles(this.owner.hotCircles);
                    else if (this.owner.currentTab == 1)
                        this.owner.circleAdapter.setCircles(this.owner.activeCircles);
                    else if (this.owner.currentTab == 2)
                        this.owner.circleAdapter.setCircles(this.owner.nearbyCircles);
                } else {
                    // getString throws when msg is absent, so in that case no toast appears and
                    // the exception is only printed.
                    showMessage(response.getString("msg"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showMessage(String message) {
        ToastUtil.showToast(this.owner.getActivity(), message, Toast.LENGTH_SHORT);
    }
}
