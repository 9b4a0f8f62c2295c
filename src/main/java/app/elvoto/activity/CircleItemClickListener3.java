/*
 * Handles taps on the circle list. A recommended entry opens circle data, and any other entry
 * switches the activity to that circle and reloads the news list.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class CircleItemClickListener3 implements AdapterView.OnItemClickListener {
    final CircleNewsActivity activity;

    CircleItemClickListener3(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows strictly between the first and last positions count; with a getCount() of 5,
        // positions 1 to 3 are handled and 0 and 4 are ignored.
        if (position > 0 && position < parent.getCount() - 1) {
            View pname = view.findViewById(R.id.unread_num);
            circledataItem item = (circledataItem) pname.getTag();
            if (item.is_rec == 1) {
                activity.openCircleData();
            } else {
                // circleId, circleTitle and model are set before setPageMode and refreshList so
                // both see the new circle; circle "1" gets model 1 and every other circle model 2.
                activity.circleId = item.circle_id;
                activity.circleTitle = item.circle_name;
                if (item.circle_id.equals("1")) {
                    activity.model = 1;
                } else {
                    activity.model = 2;
                }
                item.unread_num = 0;
                activity.newsAdapter.setPageMode(activity.model);
                activity.refreshList();
            }
        }
    }
}
