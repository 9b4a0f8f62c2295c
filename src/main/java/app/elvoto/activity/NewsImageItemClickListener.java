/*
 * Handles taps in the news editor's image grid. The cell tagged "TAKE_PHONE" toggles the upload
 * popup at the bottom of write_news_ll. Any other cell opens LookLargeImageActivity at the tapped
 * position with the image paths, model 1 and request code 100.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;

class NewsImageItemClickListener implements AdapterView.OnItemClickListener{
    final WriteNewsActivity activity;

    NewsImageItemClickListener(WriteNewsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The marker is read from the circlemember_image child, so a cell whose tag is null is
        // treated as an image.
        View iv = view.findViewById(R.id.circlemember_image);
        String tag = (String) iv.getTag();
        if (tag != null && tag.equals("TAKE_PHONE")) {
            if (activity.uploadPopup.isShowing()) {

                activity.uploadPopup.dismiss();
            } else {

                activity.uploadPopup.showAtLocation((View) activity.findViewById(R.id.write_news_ll),
                        Gravity.BOTTOM, 0, 0);

            }
        } else {
            Intent intent = new Intent(activity,
                    LookLargeImageActivity.class);
            intent.putExtra("begin_show_id", position);
            // The marker is removed from the activity's own imagePaths, not from a copy, so the
            // activity's list no longer holds it once the viewer opens.
            activity.imagePaths.remove("TAKE_PHONE");
            intent.putExtra("imagepath", activity.imagePaths);
            intent.putExtra("model", 1);
            activity.startActivityForResult(intent, 100);
        }
    }
}
