/*
 * Handles taps on rows of the all-news list. It reads the circledataItem tagged on the row's
 * unread_num view and passes its circle_type to the activity's title area. It then opens
 * CircleDataActivity or CircleNewsActivity for that circle.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class AllNewsItemClickListener3 implements AdapterView.OnItemClickListener {
    final AllNewsActivity activity;

    AllNewsItemClickListener3(AllNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 and count-1 are ignored, so with 5 rows only positions 1 to 3 open a circle.
        if (position <= 0 || position >= parent.getCount() - 1) {
            return;
        }

        View unread_num = view.findViewById(R.id.unread_num);
        circledataItem item = (circledataItem) unread_num.getTag();
        activity.updateTitleRightVisibility(-1, -1, item.circle_type);

        // is_rec 1 opens CircleDataActivity using key circleId; any other value opens
        // CircleNewsActivity using circle_id and titlename.
        if (item.is_rec == 1) {
            Intent intent = new Intent(activity, CircleDataActivity.class);
            intent.putExtra("circleId", item.circle_id); //圈子id
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CircleNewsActivity.class);
            intent.putExtra("circle_id", item.circle_id); //圈子id
            intent.putExtra("titlename", item.circle_name); //圈子名称
            // Circle id "1" always gets model 3; every other circle takes the activity's own
            // model.
            if (item.circle_id.equals("1")) {
                intent.putExtra("model", 3); //圈子标识
            } else {
                intent.putExtra("model", activity.model); //圈子标识
            }
            activity.startActivity(intent);
        }
    }
}
