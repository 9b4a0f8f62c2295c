/*
 * Handles a tap on a search result in the colleague search. It reads the CirGroupDataItem tagged
 * on the tapped view. Only an item of type 3 with is_in_circle 2 opens the join popup, with the
 * item attached to the popup.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class SearchColleagueClickListener implements View.OnClickListener {
    private final SearchColleaguesActivity activity;

    SearchColleagueClickListener(SearchColleaguesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        CirGroupDataItem data = (CirGroupDataItem) view
                .getTag();
        // Type 1 items and circles the user is already in are ignored; other combinations, such as
        // type 3 with is_in_circle 0, also fall through with no action.
        if (data.getType() == 1
                || data.getIs_in_circle() == 1) {
            return;
        } else {
            if (data.getType() == 3
                    && data.getIs_in_circle() == 2) {
                // The item is stored on the popup's content view so the join action can read which
                // circle to join.
                activity.joinPopup.getContentView()
                        .setTag(data);
                activity.showPopupAtLocation(
                        activity.joinPopup,
                        R.id.search_colleagues_ll,
                        Gravity.CENTER, 0, 0);
            }
        }
    }
}
