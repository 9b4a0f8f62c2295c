/*
 * Toggles the bottom large-image popup for a tapped view whose tag is a String. The tag is copied
 * onto the popup's look_largeimage row. A visible popup is dismissed; otherwise it opens at the
 * bottom of drawer_layout, but only if the camera row or the view row is visible.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;

import lww.wecircle.R;

class ImagePopupClickListener implements View.OnClickListener {
    final CircleNewsActivity activity;

    ImagePopupClickListener(CircleNewsActivity circleNewsActivity) {
        this.activity = circleNewsActivity;
    }

    @Override
    public void onClick(View v) {
        String tagimage = (String) v.getTag();
        activity.largeImagePopup.getContentView().findViewById(R.id.look_largeimage).setTag(tagimage);

        try {
            if (activity.largeImagePopup.isShowing()) {
                activity.largeImagePopup.dismiss();
            } else {
                // A null or empty tag hides the view row, and it stays hidden until
                // CircleNewsPageHandler makes it visible again. With the camera row also hidden,
                // nothing is shown.
                if (!(tagimage != null && tagimage.length() > 0)) {
                    activity.largeImagePopup.getContentView().findViewById(R.id.look_largeimage).setVisibility(View.GONE);
                }
                if (activity.largeImagePopup.getContentView().findViewById(R.id.lay_by_take_photo).getVisibility() == View.VISIBLE
                        || activity.largeImagePopup.getContentView().findViewById(R.id.look_largeimage).getVisibility() == View.VISIBLE) {
                    activity.largeImagePopup.showAtLocation((View) activity.findViewById(R.id.drawer_layout), Gravity.BOTTOM, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
