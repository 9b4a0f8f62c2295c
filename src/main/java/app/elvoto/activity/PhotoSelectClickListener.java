/*
 * Toggles the selection of the tapped photo in an album grid. Selecting adds the item to
 * selectedPaths, compressedPaths (by photo id) and selectedItems and increments selectedCount.
 * Deselecting undoes all four, so they must stay in step. Both branches call refreshSelection, and
 * the click ends with a grid refresh.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.PhotoItem;

class PhotoSelectClickListener implements AdapterView.OnItemClickListener {
    PhotoSelectClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    final PhotoActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        PhotoItem item = activity.album.getBitList().get(position);
        if (item.isSelect()) {
            item.setSelect(false);
            activity.selectedPaths.remove(item.getPath());
            // The id becomes a String through + "", so the removal matches the strings added on
            // selection.
            activity.compressedPaths.remove(item.getPhotoID() + "");
            activity.selectedItems.remove(item);
            activity.selectedCount--;
            activity.refreshSelection(item, item.isSelect());
        } else {
            // A pick is allowed only while selectedCount plus maxCount stays below 12. With
            // maxCount 9, a fourth pick makes 3 + 9 = 12 and shows the limit toast instead.
            if (activity.selectedCount + activity.maxCount < 12) {
                item.setSelect(true);
                activity.compressedPaths.add(item.getPhotoID() + "");
                activity.selectedPaths.add(item.getPath());
                activity.selectedItems.add(item); // 记录选择的照片
                activity.selectedCount++;
                activity.refreshSelection(item, item.isSelect());
            } else {
                Toast.makeText(activity,
                        R.string.select_image_limit, Toast.LENGTH_SHORT).show();
            }
        }
        activity.gridAdapter.notifyDataSetChanged();
    }
}
