/*
 * Supplies the chooser's rows from a list of circles that can be swapped out. Each row shows the
 * circle's picture, name, description and member count, plus a check icon that marks the
 * activity's selectedPosition. Rows are recycled, with a CircleViewHolder stored in each view's
 * tag.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

class CircleListAdapter extends BaseAdapter {
    final ChooseCircleActivity activity;
    private List<Circle> circles;

    public CircleListAdapter(ChooseCircleActivity activity, List<Circle> circles) {
        this.activity = activity;
        this.circles = circles;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    /**
     * Swaps the backing list, for example between all circles and the filtered ones, and redraws.
     * The list is held by reference, so later changes to it appear on the next redraw.
     */
    public void setCircles(List<Circle> circles) {
        this.circles = circles;
        activity.circleAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleViewHolder holder;
        if (convertView == null) {
            // A view is inflated only when none is recycled. The holder then caches the five child
            // views, so later binds skip findViewById.
            convertView = activity.inflater.inflate(R.layout.item_choose_circle, null);
            holder = new CircleViewHolder();
            convertView.setTag(holder);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_choose_circle_tv_circle_name);
            holder.picView = (ImageView) convertView.findViewById(R.id.item_choose_circle_iv_pic);
            holder.countText = (TextView) convertView.findViewById(R.id.item_choose_circle_tv_usercount);
            holder.descText = (TextView) convertView.findViewById(R.id.item_choose_circle_tv_circle_des);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_choose_circle_iv_choose);
        } else {
            holder = (CircleViewHolder) convertView.getTag();
        }
        // Only the first row gets top padding of dem10dip. Other rows are reset to zero, because a
        // recycled view may still carry the first row's padding.
        if (position == 0) {
            convertView.setPadding(0, (int) activity.getResources().getDimension(R.dimen.dem10dip), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        final Circle circle = circles.get(position);
        final int flag = activity.selectedPosition == position ? R.drawable.upcir_sel : R.drawable.upcir_notsel;
        holder.checkIcon.setImageResource(flag);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.picView.getLayoutParams();
        // The picture is itemWidth wide and half as tall; for example, a width of 600 px gives a
        // height of 300 px.
        params.width = activity.itemWidth;
        params.height = activity.itemWidth / 2;
        // The image load starts only when CommonUtils.isSameTag rejects the view and the circle's
        // picture. The tag set right after records the picture this row was bound to.
        if (!CommonUtils.isSameTag(holder.picView, circle.getPic())) {
            ImageLoaderHelper.getInstance().displayImage(circle.getPic(), holder.picView,
                    R.drawable.default_circle_logo, true, null);
        }
        holder.picView.setTag(circle.getPic());
        holder.nameText.setText(circle.getCircle_name());
        holder.descText.setText(circle.getCircle_description());
        holder.countText.setText(String.valueOf(circle.getMember_count()));
        return convertView;
    }

}
