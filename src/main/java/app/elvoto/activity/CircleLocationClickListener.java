/*
 * Confirm handler for CircleLocationActivity. It takes the POI the user selected and sends its
 * address and coordinates, with the circle id, to UpdateCircleInfo. The reply goes to
 * CircleLocationUpdateCallback, which closes the screen on success.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CircleLocationClickListener implements View.OnClickListener {

   /**
    * Package-visible so that CircleLocationUpdateCallback can reach the activity through this
    * listener.
    */
   final CircleLocationActivity activity;

   CircleLocationClickListener(CircleLocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // With no selection, or a selection without coordinates, the user gets the sel_location_fir
      // toast and no request is sent.
      if (activity.selectedPoi == null || activity.selectedPoi.location == null) {
         ToastUtil.showToastRes(activity, R.string.sel_location_fir, Toast.LENGTH_SHORT);
         return;
      }

      LatLng location = activity.selectedPoi.location;
      String address = activity.selectedPoi.address;
      // A POI with a null address sends nothing and shows no message.
      if (address != null) {
         updateCircleLocation(address, location.latitude, location.longitude);
      }
   }

   private void updateCircleLocation(String address, double latitude, double longitude) {
      StringBuffer url = new StringBuffer(App.baseUrl)
            .append("/Api/Circles/UpdateCircleInfo");
      List<NameValuePair> nvps = new ArrayList<NameValuePair>();
      nvps.add(new BasicNameValuePair("circle_id", activity.circleId));
      nvps.add(new BasicNameValuePair("location", address));
      // Coordinates are sent as decimal text from String.valueOf, so 39.915 becomes "39.915".
      nvps.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
      nvps.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
      HttpRequester httpRequester = new HttpRequester(activity, nvps, true, true,
            new CircleLocationUpdateCallback(this), null);
      httpRequester.send(url.toString());
   }

}
