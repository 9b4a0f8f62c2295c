/*
 * Binds CooperatePartnerData entries to cooperate_partner_item rows, each showing a head picture
 * and a name. A row is inflated once, with a CooperatePartnerHolder kept as its tag. Each later
 * bind fetches that holder and overwrites the name, the tag and the picture. The entry itself
 * becomes the name view's tag.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.CooperatePartnerData;
import lww.wecircle.view.XListView;
import lww.wecircle.utils.ImageLoaderHelper;

public class CooperatePartnerAdapter extends BaseAdapter {

    private ArrayList<CooperatePartnerData> items;
    private Context context;
    private XListView listView;

    public CooperatePartnerAdapter(Context context, XListView listView, ArrayList<CooperatePartnerData> items) {
        this.items = items;
        this.context = context;
        this.listView = listView;
    }

    /**
     * The list reference is replaced and the view is redrawn; passing null shows an empty list,
     * since getCount counts null as zero.
     */
    public void setItems(ArrayList<CooperatePartnerData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        CooperatePartnerHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cooperate_partner_item, null);
            holder = new CooperatePartnerHolder(this);

            holder.head = (ImageView) convertView.findViewById(R.id.c_p_circle_head);
            holder.name = (TextView) convertView.findViewById(R.id.c_p_circle_name);

            // Tag to view
            convertView.setTag(holder);
        } else {
            // Get holder
            holder = (CooperatePartnerHolder) convertView.getTag();
        }
        // The same position is looked up three times, so the list must not change while a row is
        // bound.
        holder.name.setText(items.get(position).getName());
        holder.name.setTag(items.get(position));
        String pic = items.get(position).getPic();
        // A null pic starts no load, and the head shows the default picture.
        if (pic != null) {
            ImageLoaderHelper.getInstance().displayImage(pic, holder.head, R.drawable.user60_60, false, null);
        } else {
            // Setting the default here also replaces any picture a recycled row still shows from
            // an earlier partner.
            holder.head.setImageResource(R.drawable.user60_60);
        }
        return convertView;
    }
}
