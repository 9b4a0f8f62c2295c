/*
 * Map-tap listener for CircleLocationActivity. A tap anywhere on the map hides the open info
 * window, while a tap on a map POI just returns false and does nothing else.
 */
package app.elvoto.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class CircleLocationMapClickListener implements BaiduMap.OnMapClickListener {

   final CircleLocationActivity activity;

   CircleLocationMapClickListener(CircleLocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onMapClick(LatLng point) {
      activity.baiduMap.hideInfoWindow();
   }

   @Override
   public boolean onMapPoiClick(MapPoi poi) {
      return false;
   }

}
