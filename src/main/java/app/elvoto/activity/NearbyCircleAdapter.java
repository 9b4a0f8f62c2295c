/*
 * Feeds NearbyCircleActivity's circles list to a list view, one row per circle. Rows are recycled:
 * a new row is inflated and its views are cached in a CircleViewHolder2 stored as the row's tag,
 * while a recycled row reuses that holder. Each bind puts the circle as the tag on the clickable
 * parts and sends their clicks to the activity, which tells the actions apart by the view. The
 * join button has three states: cancel for the owner, a plain joined label for members, and a
 * check action for everyone else.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

class NearbyCircleAdapter extends BaseAdapter {
    final NearbyCircleActivity activity;

    NearbyCircleAdapter(NearbyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes straight from the activity's list, so changes to that list show only
        // after notifyDataSetChanged.
        return this.activity.circles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleViewHolder2 holder;
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.item_nearby_circle,
                    null);
            holder = new CircleViewHolder2();
            convertView.setTag(holder);
            holder.photo = ((ImageView) convertView
                    .findViewById(R.id.item_nearby_circle_iv_photo));
            holder.sex = ((ImageView) convertView
                    .findViewById(R.id.item_nearby_circle_iv_sex));
            holder.nickname = ((TextView) convertView
                    .findViewById(R.id.item_nearby_circle_tv_nickname));
            holder.distance = ((TextView) convertView
                    .findViewById(R.id.item_nearby_circle_tv_distance));
            holder.pic = ((ImageView) convertView
                    .findViewById(R.id.item_nearby_circle_iv_pic));
            holder.circleName = ((TextView) convertView
                    .findViewById(R.id.item_nearby_circle_tv_circle_name));
            holder.userCount = ((TextView) convertView
                    .findViewById(R.id.item_nearby_circle_tv_usercount));
            holder.description = ((TextView) convertView
                    .findViewById(R.id.item_nearby_circle_tv_circle_des));
            holder.join = ((TextView) convertView
                    .findViewById(R.id.item_nearby_circle_tv_join));
            holder.content = convertView
                    .findViewById(R.id.item_nearby_circle_ll_content);
            holder.userInfo = convertView
                    .findViewById(R.id.item_nearby_circle_ll_userinfo);
        } else {
            holder = (CircleViewHolder2) convertView.getTag();
        }
        Circle circle = activity.circles.get(position);
        // A sex value of "1" picks the male icon, and any other value, null included, picks the
        // female icon.
        holder.sex.setImageResource("1".equals(circle.getSex())
                ? R.drawable.hot_male : R.drawable.hot_female);
        // The circle is carried on the view tag, so the activity's shared click handler can tell
        // which circle was tapped.
        holder.content.setTag(circle);
        holder.content
                .setOnClickListener(activity);
        holder.userInfo.setTag(circle);
        holder.userInfo
                .setOnClickListener(activity);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.pic
                .getLayoutParams();
        // The picture is as wide as the activity's item width and half as tall; for example, an
        // itemWidth of 600 gives a 600 by 300 picture.
        layoutParams.width = activity.itemWidth;
        layoutParams.height = activity.itemWidth / 2;
        holder.distance.setText(circle.getDistance());
        // The image is reloaded only when the view's tag differs from the new address, so a
        // recycled row already showing that image is not loaded again. The tag is then set to the
        // current address for the next bind.
        if (!CommonUtils.isSameTag(holder.photo, circle.getAvatar()))
            ImageLoaderHelper.getInstance().displayImage(
                    circle.getAvatar(), holder.photo,
                    R.drawable.user60_60, true, null);
        holder.photo.setTag(circle.getAvatar());
        holder.nickname.setText(circle.getNick_name());
        // Uses the same reload check as the avatar, with the circle logo as the placeholder.
        if (!CommonUtils.isSameTag(holder.pic, circle.getPic()))
            ImageLoaderHelper.getInstance().displayImage(circle.getPic(),
                    holder.pic, R.drawable.default_circle_logo, true, null);
        holder.pic.setTag(circle.getPic());
        holder.circleName.setText(circle.getCircle_name());
        holder.description.setText(circle
                .getCircle_description());
        holder.userCount.setText(String.valueOf(circle
                .getMember_num()));
        // the current user owns this circle
        if (UserInfo.getInstance().user_id
                .equals(circle.getUser_id())) {
            // The owner gets the cancel action, and the tag lets the activity find the circle to
            // cancel.
            holder.join.setText(activity.cancelText);
            holder.join.setTag(circle);
            holder.join
                    .setBackgroundResource(R.drawable.blue_s);
            holder.join.setOnClickListener(activity);
        } else if (circle.getIs_in_circle() == 1) {
            holder.join.setText(activity.joinedText);
            holder.join.setBackgroundResource(R.drawable.small_bt_bg);
            // The listener is cleared because a recycled row may still hold the activity's
            // listener from an earlier circle.
            holder.join.setOnClickListener(null);
        } else {
            holder.circleName.setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.ic_lock), null,
                    null, null);
            holder.join.setText(activity.checkText);
            holder.join.setBackgroundResource(R.drawable.blue_s);
            holder.join.setTag(circle);
            holder.join
                    .setOnClickListener(activity);
        }
        // This permission check runs last, so its icon replaces the lock icon set in the
        // non-member branch: permission 1 shows the unlocked icon and any other value shows the
        // locked one.
        if (circle.getCircle_permission() == 1) {
            holder.circleName.setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.ic_unlock),
                    null, null, null);
        } else {
            holder.circleName.setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.ic_lock), null,
                    null, null);
        }
        return convertView;
    }
}
