/*
 * Shows a list of options as item_circle_opt rows. Each option is a map holding an icon resource
 * id under option_resId and a label under option_text. getItem returns the position itself rather
 * than the map, and the row id is the position as well.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import lww.wecircle.R;

public class OptionAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private Context context;
    private LayoutInflater inflater;


    public OptionAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        OptionHolder holder;
        if (convertView == null) {
            holder = new OptionHolder(this);
            // Passing the parent with false gives the row the parent's layout parameters without
            // attaching it.
            convertView = inflater.inflate(R.layout.item_circle_opt, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.circle_option_iv);
            holder.text = (TextView) convertView.findViewById(R.id.circle_option_tv);
            convertView.setTag(holder);
        } else {
            holder = (OptionHolder) convertView.getTag();
        }
        Map<String, Object> map = items.get(i);
        // option_resId must hold a non-null Integer: a missing key makes the unboxing throw
        // NullPointerException, and a value of another type throws ClassCastException.
        int resId = (Integer) map.get("option_resId");
        holder.icon.setImageResource(resId);
        holder.text.setText((String) map.get("option_text"));
        holder.icon.setTag(resId);
        return convertView;
    }
}
