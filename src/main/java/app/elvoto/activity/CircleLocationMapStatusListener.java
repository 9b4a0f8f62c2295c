/*
 * Forwards only the end of a map move or zoom to CircleLocationActivity.onMapStatusChanged. The
 * start and in-progress callbacks are empty, so nothing runs while the map is still changing.
 */
package app.elvoto.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class CircleLocationMapStatusListener implements BaiduMap.OnMapStatusChangeListener {

   private final CircleLocationActivity activity;

   CircleLocationMapStatusListener(CircleLocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onMapStatusChange(MapStatus status) {
   }

   @Override
   public void onMapStatusChangeFinish(MapStatus status) {
      activity.onMapStatusChanged(status);
   }

   @Override
   public void onMapStatusChangeStart(MapStatus status) {
   }

}
