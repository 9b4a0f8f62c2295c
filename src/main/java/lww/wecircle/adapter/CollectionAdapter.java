/*
 * Binds a list of Circollection entries to schoolinfoitem rows, each a single name view. The name
 * view carries the entry as its tag along with the shared click listener. Its right-hand drawable
 * shows a checked or unchecked box chosen by the entry's getTag value. setItems replaces the whole
 * list and refreshes the view.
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

public class CollectionAdapter extends BaseAdapter {
    private List<Circollection> items;
    private Context context;
    private LayoutInflater inflater;
    View.OnClickListener clickListener;

    public CollectionAdapter(Context context, List<Circollection> items,
                             View.OnClickListener clickListener) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;

    }

    /**
     * The list must be set and position must lie from 0 to size - 1, or List.get throws.
     */
    public Circollection getCollection(int position) {
        return items.get(position);
    }

    public void setItems(List<Circollection> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCollection(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change when setItems changes the list's order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.schoolinfoitem, null);
            holder = new CollectionHolder(this);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            // Tag to view
            convertView.setTag(holder);
        } else {
            // Get holder
            holder = (CollectionHolder) convertView.getTag();
        }

        // Set data
        Circollection collection = items.get(position);
        holder.name.setText(collection.name);

        holder.name.setTag(collection);
        holder.name.setOnClickListener(clickListener);

        // getTag 1 shows a checked box, 0 an unchecked box, and any other value, such as -1,
        // clears all drawables. The clearing matters because a recycled row may still show a box
        // from its last entry.
        if (collection.getTag() == 1) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_checked, 0);
        } else if (collection.getTag() == 0) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_unchecked, 0);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }
}
