/*
 * Adapter that lists POI search results, each row showing a name, an address and a selection
 * marker. Rows are inflated once and then reused through a PoiViewHolder kept in the row's tag.
 * Each marker view carries its BaiduPoiInfo as a tag, which CircleLocationItemClickListener reads
 * back to find the clicked entry.
 */
package app.elvoto.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.BaiduPoiInfo;

public class PoiSearchAdapter extends BaseAdapter {

   private List<BaiduPoiInfo> poiList;
   private Context context;
   final CircleLocationActivity activity;

   public PoiSearchAdapter(CircleLocationActivity activity, Context context, List poiList) {
      this.activity = activity;
      this.context = context;
      this.poiList = poiList;
   }

   @Override
   public int getCount() {
      return poiList.size();
   }

   @Override
   public Object getItem(int position) {

      return null;
   }

   @Override
   public long getItemId(int position) {

      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      PoiViewHolder holder;
      // A new row has its three views looked up once, and a recycled row reuses the holder stored
      // in its tag.
      if (convertView == null) {
         convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);
         holder = new PoiViewHolder(this);
         holder.addressView = (TextView) convertView.findViewById(R.id.tv_add);
         holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
         holder.tagView = (TextView) convertView.findViewById(R.id.write_tag);
         convertView.setTag(holder);

      } else {
         holder = (PoiViewHolder) convertView.getTag();
      }

      holder.nameView.setText(poiList.get(position).name);
      holder.addressView.setText(poiList.get(position).address);
      // An entry tagged 1 draws ass_seled and any other tag draws ass_nom;
      // CircleLocationItemClickListener sets these tags to 0 or 1.
      holder.tagView.setBackgroundResource(poiList.get(position).getTag() == 1 ? R.drawable.ass_seled
            : R.drawable.ass_nom);
      holder.tagView.setTag(poiList.get(position));
      return convertView;
   }

}
