/*
 * Opens a circle's news feed when a list row is tapped. The row's data item is read from the tag
 * on its write_tag view, and rows without that view are ignored. Type-3 circles the user has not
 * joined (is_in_circle 2) show a join prompt instead. All other circles start CircleNewsActivity
 * with the circle id, name and model 8.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.utils.ToastUtil;

class ColleaguesGroupClickListener implements AdapterView.OnItemClickListener {
  ColleaguesGroupClickListener(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    View cdi = view.findViewById(R.id.write_tag);
    if (cdi != null) {
      CirGroupDataItem dataItem = (CirGroupDataItem) cdi.getTag();
      if (dataItem.getType() == 3
          && dataItem.getIs_in_circle() == 2) {
        ToastUtil.showToast(activity, activity.getString(R.string.please_joincircle), Toast.LENGTH_SHORT);
      } else {
        Intent mIntent = new Intent(activity, CircleNewsActivity.class);
        mIntent.putExtra("circle_id", dataItem.getCircle_id());
        mIntent.putExtra("titlename", dataItem.getCircle_name());
        mIntent.putExtra("model", 8);
        activity.startActivity(mIntent);
      }
    }
  }

  final ColleaguesCirGroupActivity activity;
}
