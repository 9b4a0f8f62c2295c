/*
 * Click handler on an AllNews list row that picks the screen to open from the activity's circleId.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class AllNewsItemClickListener2 implements View.OnClickListener {
  final AllNewsActivity activity;

  AllNewsItemClickListener2(AllNewsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // For circle ids "0", "i0" and "j0", the news list opens with the activity's own circle name
    // and model; any other id opens the info screen of the row's own circle.
    if ((activity.circleId.equals("0")) || (this.activity.circleId.equals("i0")) || (this.activity.circleId.equals("j0"))) {
      Intent intent = new Intent(activity, NewsListActivity.class);
      intent.putExtra("name", activity.circleName);
      intent.putExtra("model", activity.model);
      activity.startActivity(intent);
    } else {
      // Climbs two parents from the clicked view to reach the row, whose R.id.name child carries
      // the AllNewsItem as its tag; the layout must keep that nesting or the cast fails.
      View view = (View) v.getParent().getParent();
      AllNewsItem item = (AllNewsItem) view.findViewById(R.id.name).getTag();
      Intent intent = new Intent(activity, Mine_Cir_InfoActivity.class);
      intent.putExtra("circle_id", item.circle_id);
      intent.putExtra("circle_name", item.circle_name);
      intent.putExtra("user_id", UserInfo.getInstance().user_id);
      activity.startActivity(intent);
    }
  }
}
