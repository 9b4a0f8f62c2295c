/*
 * Long-press handler for a nearby news row that prepares the shared news menu popup and toggles it
 * open or closed.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;

class AroundHereLongClickListener implements View.OnLongClickListener {
  final AroundHereMapActivity activity;

  AroundHereLongClickListener(AroundHereMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v) {
    // The row's LandMineData is read from its R.id.nname child, so every row must tag that view.
    LandMineData news = (LandMineData) v.findViewById(R.id.nname).getTag();

    View view = activity.newsMenuPopup.getContentView();
    TextView news_del = (TextView) view.findViewById(R.id.news_del);
    TextView news_report = (TextView) view
            .findViewById(R.id.news_report);
    TextView news_settop = (TextView) view
            .findViewById(R.id.news_settop);
    TextView news_canceltop = (TextView) view
            .findViewById(R.id.news_canceltop);
    TextView chat = (TextView) view.findViewById(R.id.chat);
    TextView newsmenu_cancel = (TextView) view
            .findViewById(R.id.news_menu_cancel);
    // The popup is reused across rows, so delete is shown and both top entries hidden on each
    // press; the report and chat entries are left as they were.
    news_del.setBackgroundResource(R.drawable.copy_menu_item_s2);
    news_del.setVisibility(View.VISIBLE);
    news_settop.setVisibility(View.GONE);
    news_canceltop.setVisibility(View.GONE);
    // The item rides on the cancel entry's tag so it can be reached from within the popup.
    newsmenu_cancel.setTag(news);
    // A long press while the popup is already showing just closes it.
    if (activity.newsMenuPopup.isShowing()) {
      activity.newsMenuPopup.dismiss();
    } else {
      activity.newsMenuPopup.showAtLocation((View) activity
              .findViewById(R.id.aroundhere_rl), Gravity.CENTER, 0, 0);
    }
    // Returning false leaves the event unconsumed, so the view may also fire a click on release.
    return false;
  }
}
