/*
 * Opens LookLargeImageActivity on the tapped picture, passing the position as begin_show_id, the
 * selected paths and model 3.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PhotoPreviewClickListener implements AdapterView.OnItemClickListener {

    PhotoPreviewClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    final PhotoActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(activity, LookLargeImageActivity.class);
        // The grid position is used as the start index into selectedPaths, so the grid must list
        // those paths in the same order.
        intent.putExtra("begin_show_id", position);
        intent.putExtra("imagepath", activity.selectedPaths);
        intent.putExtra("model", 3);
        activity.startActivity(intent);
    }
}
