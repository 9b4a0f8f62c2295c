/*
 * Turns a tap on an album row into a PhotoActivity launch for a result, with request code 1001,
 * carrying the album at that row and the activity's maxCount.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 相册列表单击监听
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    AlbumItemClickListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    final PhotoAlbumActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
            long l) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        // The row index is used directly as an index into albums, and the album is cast to
        // Serializable, so the element type must implement it or the cast throws.
        intent.putExtra("aibum", (Serializable) activity.albums.get(i));
        intent.putExtra("imageMany", activity.maxCount);
        activity.startActivityForResult(intent, 1001);
    }
}
