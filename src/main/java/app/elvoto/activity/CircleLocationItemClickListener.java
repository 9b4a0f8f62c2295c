/*
 * Row-click handler for the POI results. It reads the POI that PoiSearchAdapter stored on the
 * row's write_tag view and makes it the activity's selection. It then centres the map and a popup
 * on that POI and marks the matching rows for redraw.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

import lww.wecircle.R;
import lww.wecircle.datamodel.BaiduPoiInfo;

class CircleLocationItemClickListener implements AdapterView.OnItemClickListener {

   final CircleLocationActivity activity;

   CircleLocationItemClickListener(CircleLocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The row's tag is read back as a PoiInfo; PoiSearchAdapter.getView stores each row's list
      // entry there.
      activity.selectedPoi = (PoiInfo) view.findViewById(R.id.write_tag).getTag();
      double latitude = activity.selectedPoi.location.latitude;
      double longitude = activity.selectedPoi.location.longitude;
      String city = activity.selectedPoi.city;
      String address = activity.selectedPoi.address;
      String name = activity.selectedPoi.name;
      activity.moveMapTo(latitude, longitude);
      activity.showLocationPopup(latitude, longitude, name, address);

      // mark only the entry matching the selected address
      for (BaiduPoiInfo p : activity.poiList) {
         // Rows are matched by address text, so every entry that shares an address gets marked. A
         // selection with a null address marks none.
         if (p.address != null && p.address.equals(activity.selectedPoi.address)) {
            p.setTag(1);
         } else {
            p.setTag(0);
         }
      }
      activity.poiAdapter.notifyDataSetChanged();
   }
}
