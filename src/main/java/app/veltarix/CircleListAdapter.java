/*
 * List adapter that shows the fragment's hot, active or nearby circles as cards. It keeps its own
 * list, which setCircles replaces in full. On every bind it reads the item width, labels, inflater
 * and current tab from the owning fragment. Taps on a card or on its join button go to the
 * fragment itself as the click listener, with the circle attached as the view's tag.
 */
package app.veltarix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

class CircleListAdapter extends BaseAdapter {
    /**
     * Holds its own entries, filled by setCircles, so a change to the caller's list shows only
     * after the next setCircles.
     */
    private List<FindCircleData> items;
    final PlazaFragment owner;

    CircleListAdapter(PlazaFragment fragment) {
        this.items = new ArrayList();
        this.owner = fragment;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        CircleListHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is stored as the tag
        // so later binds reuse its lookups.
        if (convertView == null) {
            convertView = this.owner.inflater.inflate(R.layout.item_plaza_circle, null);
            holder = new CircleListHolder();
            convertView.setTag(holder);
            holder.pic = ((ImageView) convertView.findViewById(R.id.item_plaza_circle_iv_pic));
            holder.vip = ((ImageView) convertView.findViewById(R.id.item_plaza_circle_iv_vip));
            holder.name = ((TextView) convertView.findViewById(R.id.item_plaza_circle_tv_circle_name));
            holder.userCount = ((TextView) convertView.findViewById(R.id.item_plaza_circle_tv_usercount));
            holder.description = ((TextView) convertView.findViewById(R.id.item_plaza_circle_tv_circle_des));
            holder.joinButton = ((TextView) convertView.findViewById(R.id.item_plaza_circle_tv_join));
            holder.content = convertView.findViewById(R.id.item_plaza_circle_ll_content);
            holder.distance = ((TextView) convertView.findViewById(R.id.item_plaza_circle_tv_distance));
        } else {
            holder = (CircleListHolder) convertView.getTag();
        }
        FindCircleData data = this.items.get(pos);

        // Distance shows only on tab 2, the tab that shows nearbyCircles, whose items are built
        // with a distance value.
        holder.distance.setVisibility(this.owner.currentTab == 2 ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.pic.getLayoutParams();
        layoutParams.width = this.owner.itemWidth;
        // The picture keeps a 2:1 ratio; for example, an itemWidth of 300 gives an image 150
        // pixels high.
        layoutParams.height = (this.owner.itemWidth / 2);
        holder.distance.setText(data.distance);
        // The image is loaded only when the view's tag differs from the new logo URL, so a
        // recycled row already showing that logo is not reloaded; the tag is updated after.
        if (!CommonUtils.isSameTag(holder.pic, data.cicle_logo))
            ImageLoaderHelper.getInstance().displayImage(data.cicle_logo, holder.pic, R.drawable.default_circle_logo, true, null);
        holder.pic.setTag(data.cicle_logo);

        // Reset first because rows are recycled; only a permission above 1 shows the vip mark.
        holder.vip.setVisibility(View.GONE);
        if (data.circle_permission > 1)
            holder.vip.setVisibility(View.VISIBLE);
        holder.name.setText(data.circle_name);
        holder.description.setText(data.circle_description);
        holder.userCount.setText(String.valueOf(data.circle_num));
        // Joined circles get a plain label with no click handler; for the others, the button
        // carries the circle and reports its clicks to the fragment.
        if (1 == data.isJoin) {
            holder.joinButton.setText(this.owner.joinedLabel);
            holder.joinButton.setBackgroundResource(R.drawable.small_bt_s);
            holder.joinButton.setOnClickListener(null);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(this.owner.getActivity().getResources().getDrawable(R.drawable.ic_lock), null, null, null);
            holder.joinButton.setText(this.owner.checkLabel);
            holder.joinButton.setBackgroundResource(R.drawable.blue_s);
            holder.joinButton.setTag(data);
            holder.joinButton.setOnClickListener(this.owner);
        }

        // This lock icon replaces the one set above for unjoined circles: only permission 1 shows
        // the open lock.
        if (data.circle_permission == 1)
            holder.name.setCompoundDrawablesWithIntrinsicBounds(this.owner.getActivity().getResources().getDrawable(R.drawable.ic_unlock), null, null, null);
        else
            holder.name.setCompoundDrawablesWithIntrinsicBounds(this.owner.getActivity().getResources().getDrawable(R.drawable.ic_lock), null, null, null);
        holder.content.setTag(data);
        holder.content.setOnClickListener(this.owner);
        return convertView;
    }

    /**
     * Rows report themselves as disabled, so list-level item clicks do not fire; clicks reach the
     * fragment only through the content and join listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }


    public void setCircles(List<FindCircleData> circles) {
        this.items.clear();
        // Null or empty input leaves the list empty, and observers are notified in either case.
        if ((circles != null) && (circles.size() > 0))
            this.items.addAll(circles);
        notifyDataSetChanged();
    }


}
