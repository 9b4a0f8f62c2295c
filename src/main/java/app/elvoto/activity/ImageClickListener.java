/*
 * Handles taps on an image whose path is stored as the view's tag. For activity models 5 to 8 it
 * opens LookLargeImageActivity on that one image. For other models it toggles the bottom more-menu
 * popup and passes the path to it through the tag of its look-large-image item.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import lww.wecircle.R;

class ImageClickListener implements View.OnClickListener {
    final AllNewsActivity activity;

    ImageClickListener(AllNewsActivity allNewsActivity) {
        this.activity = allNewsActivity;
    }

    @Override
    public void onClick(View view) {
        String path = (String) view.getTag();
        // Models 5 to 8 skip the menu; for them a null or empty path does nothing.
        if (this.activity.model == 5 || this.activity.model == 6 || this.activity.model == 7 || this.activity.model == 8) {
            if (path != null && !path.equals("")) {
                ArrayList<String> bigPathList = new ArrayList();
                bigPathList.add(path);
                Intent showBigImageIntent = new Intent(this.activity, LookLargeImageActivity.class);
                // Starts at index 0, the only image in the one-element list.
                showBigImageIntent.putExtra("begin_show_id", 0);
                showBigImageIntent.putExtra("imagepath", bigPathList);
                showBigImageIntent.putExtra("model", 2);
                this.activity.startActivity(showBigImageIntent);
            }
        } else {
            // The tag is set before the toggle, so the menu item holds the latest tapped path even
            // when the tap only closes the popup.
            this.activity.moreMenuPopup.getContentView().findViewById(R.id.look_largeimage).setTag(path);
            try {
                if (this.activity.moreMenuPopup.isShowing()) {
                    this.activity.moreMenuPopup.dismiss();
                    return;
                }
                this.activity.moreMenuPopup.showAtLocation((View) this.activity.findViewById(R.id.drawer_layout), Gravity.BOTTOM, 0, 0);
                // Nothing here shows it again; UploadPersonBgCallback does.
                if (path == null || path.length() <= 0) {
                    this.activity.moreMenuPopup.getContentView().findViewById(R.id.look_largeimage).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
