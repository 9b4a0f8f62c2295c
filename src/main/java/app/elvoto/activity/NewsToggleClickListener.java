/*
 * Flips the activity's feedbackFlag between 1 and 2 on each click and redraws the icon; any value
 * other than 1, including 0, becomes 1.
 */
package app.elvoto.activity;

import android.view.View;

class NewsToggleClickListener implements View.OnClickListener {

    final WriteNewsActivity activity;

    NewsToggleClickListener(WriteNewsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.feedbackFlag == 1) {
            activity.feedbackFlag=  2;
        } else {
            activity.feedbackFlag = 1;
        }
        activity.setSelectIcon(activity.feedbackFlag);
    }
}
