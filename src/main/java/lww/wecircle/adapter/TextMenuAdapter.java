/*
 * Shows text menu entries, one name TextView per row from the schoolinfoitem layout. Each name
 * view carries its TextMenuMode as tag and shares the constructor's click listener, which finds
 * the chosen entry from the clicked view. setItems swaps the list and redraws.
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
import lww.wecircle.datamodel.TextMenuMode;

public class TextMenuAdapter extends BaseAdapter {
    public TextMenuAdapter(Context context, List<TextMenuMode> items, View.OnClickListener clickListener) {
        super();
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * 显示的条目
     **/
    private List<TextMenuMode> items;
    View.OnClickListener clickListener;

    public TextMenuMode getTextMenu(int index) {
        return this.items.get(index);
    }

    public void setItems(List<TextMenuMode > items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTextMenu(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        TextMenuHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.schoolinfoitem, null);
            holder = new TextMenuHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else
            holder = (TextMenuHolder) convertView.getTag();
        holder.nameView.setText(items.get(index).name);
        // Rebound each time because recycled rows carry the previous entry; the listener sits on
        // the name view, not the row.
        holder.nameView.setTag(items.get(index));
        holder.nameView.setOnClickListener(clickListener);
        return convertView;
    }

}
