/*
 * Caches one POI result row's marker, address and name views, so PoiSearchAdapter avoids repeated
 * findViewById calls.
 */
package app.elvoto.activity;

import android.widget.TextView;

public final class PoiViewHolder {

   public TextView tagView;
   public TextView addressView;
   public TextView nameView;
   final PoiSearchAdapter adapter;

   public PoiViewHolder(PoiSearchAdapter adapter) {
      this.adapter = adapter;
   }

}
