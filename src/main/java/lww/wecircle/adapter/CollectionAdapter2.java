/*
 * Shows Circollection entries as clickable name labels, each colored by the resource its item
 * reports through getTextcolor. Every label carries its item as tag together with the shared click
 * listener, so one listener serves all rows. A null list shows as empty.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;

/**
 * Adapter for top menu
 */

public class CollectionAdapter2 extends BaseAdapter {

    private List<Circollection> collections;
    private LayoutInflater inflater;
    private Context context;
    View.OnClickListener clickListener;

    public CollectionAdapter2(Context context, List<Circollection> collections,
            View.OnClickListener clickListener) {
        this.collections = collections;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException.
     */
    public Circollection getCollection(int position) {
        return collections.get(position);
    }

    @Override
    public int getCount() {
        return collections == null ? 0 : collections.size();
    }

    @Override
    public Object getItem(int position) {
        return getCollection(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionHolder2 holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mycir_topmenu_item, null);
            holder = new CollectionHolder2(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (CollectionHolder2) convertView.getTag();
        }

        Circollection colleciton = collections.get(position);
        holder.nameView.setText(colleciton.name);
        // Tag and listener are set on every bind so a recycled label always points at its current
        // item.
        holder.nameView.setTag(colleciton);
        holder.nameView.setOnClickListener(clickListener);

        // getTextcolor must return a color resource id, which getColor then turns into the color
        // value.
        holder.nameView.setTextColor(context.getResources().getColor(colleciton.getTextcolor()));

        return convertView;
    }

}
