/*
 * Draws CirGroupDataItem entries as one-line menu rows, indenting each by its level and marking
 * nested levels with a bullet icon. Type 2 items get neither a click listener nor padding, while
 * all others take the shared listener and a left padding of padding × (level + 1). The item with
 * id "0" is drawn in blue and every other in white. getVisibleList hands the same list to the
 * CirGroupAdapter base.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

/**
 * Adapter for ciricle list
 *
 */

public class CircleMenuAdapter extends CirGroupAdapter {
    private List<CirGroupDataItem> groups;
    private LayoutInflater inflater;

    private int padding;
    private View.OnClickListener clickListener;
    Activity activity;

    public CircleMenuAdapter(Activity activity, List<CirGroupDataItem> groups,
            View.OnClickListener clickListener) {
        this.activity = activity;
        this.groups = groups;
        inflater = LayoutInflater.from(activity);
        this.clickListener = clickListener;

        // Indent step in pixels, from the dem15 dimension.
        padding = activity.getResources().getDimensionPixelSize(R.dimen.dem15);

    }

    @Override
    public List<CirGroupDataItem> getVisibleList() {
        return groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.maintopmenu_item, null);
            holder = new MenuHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.maintopmenu_tv);
            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }

        CirGroupDataItem collection = groups.get(position);
        int level = collection.getLevel();

        // Listener and padding are set on each bind since rows are recycled; outside type 2, with
        // a 15 px step, level 0 starts 15 px in and level 2 starts 45 px in.
        if (collection.getType() == 2) {
            ((View) holder.titleView.getParent()).setOnClickListener(null);
            ((View) holder.titleView.getParent()).setPadding(0, 0, 0, 0);
        } else {
            ((View) holder.titleView.getParent()).setOnClickListener(clickListener);
            ((View) holder.titleView.getParent()).setPadding(padding * (level + 1),
                    holder.titleView.getPaddingTop(), holder.titleView.getPaddingRight(),
                    holder.titleView.getPaddingBottom());
        }

        // The title carries the bound item as its tag.
        holder.titleView.setTag(collection);

        holder.titleView.setText(collection.getCircle_name());

        // Top-level rows clear the icon so a recycled nested row does not keep its bullet.
        if (level == 0) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.main_top_menu_point, 0, 0, 0);
        }

        // equals is called on id, so a null id throws; only the id "0" gets blue text.
        if(collection.id.equals("0")){
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.blue1));
        }else{
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
            
        }

        return convertView;
    }

}
