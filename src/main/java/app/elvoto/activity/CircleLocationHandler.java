package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

/**
 * Receives location fixes as what 0 with a BDLocation in obj.
 */
class CircleLocationHandler extends Handler {

   private final CircleLocationActivity activity;

   CircleLocationHandler(CircleLocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0: {
         BDLocation loc = (BDLocation) msg.obj;
         // Once mapView is null, late fixes do nothing.
         if (loc != null && activity.mapView != null) {
            MyLocationData locData = new MyLocationData.Builder() //
                  .accuracy(loc.getRadius()) //
                  .direction(100) //
                  .latitude(loc.getLatitude()) //
                  .longitude(loc.getLongitude()) //
                  .build();
            activity.baiduMap.setMyLocationData(locData);
            activity.latitude = loc.getLatitude();
            activity.longitude = loc.getLongitude();
            activity.city = loc.getCity();
            // Only the first fix, and the one the locate button asks for, recenters the map, so
            // other fixes don't pull the view away from where the user has panned.
            if (activity.firstLocate) {
               activity.firstLocate = false;
               activity.moveMapTo(loc.getLatitude(), loc.getLongitude());
            }
         }
         break;
      }
      default:
         break;
      }
   }

}
