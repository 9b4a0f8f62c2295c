/*
 * Lists every group as a checkable row for choosing where to move a circle. The group whose id
 * equals the id given at construction is drawn checked.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lww.wecircle.R;

class MoveGroupAdapter extends BaseAdapter {
    private String selectedGroupId;
    final GroupEditActivity activity;

    public MoveGroupAdapter(GroupEditActivity activity, String selectedGroupId) {
        this.activity = activity;
        this.selectedGroupId = selectedGroupId;
    }

    @Override
    public int getCount() {
        return activity.groupList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The row layout's root is used directly as the TextView below.
            view = activity.inflater.inflate(R.layout.item_move_group, null);
        }
        GroupItem item = activity.groupList.get(position);
        TextView moveGroupName = ((TextView)view);
        // The row is reset to unchecked first, so a recycled row that was checked does not keep
        // the checkmark.
        moveGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_unchecked, 0);
        if(item.groupId.equals(selectedGroupId)) {
            moveGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_checked, 0);
        }
        moveGroupName.setText(item.groupName);
        // Every row is forced to full width and the dem44dp height.
        moveGroupName.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.dem44dp)));

        return view;
    }
}
