/*
 * Feeds a photo grid from one of two sources: the album's photo list when items is null, otherwise
 * the items list. Each cell is a PhotoGridItem that serves as the convertView itself. Its image
 * reloads only when the image view's tag holds a different path. In album mode each cell's checked
 * state mirrors the photo's isSelect flag.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.PhotoAibumEntity;
import lww.wecircle.datamodel.PhotoGridItem;
import lww.wecircle.datamodel.PhotoItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

public class PhotoGridAdapter extends BaseAdapter {
    private ArrayList<PhotoItem> items;
    private PhotoAibumEntity album;
    private Context context;

    public PhotoGridAdapter(Context context, PhotoAibumEntity album,
                            ArrayList<PhotoItem> items) {
        this.context = context;
        this.album = album;
        this.items = items;
    }

    public PhotoItem getPhotoItem(int index) {
        // With items null the album must be non-null, since this and getCount both fall back to
        // it.
        return items == null ? album.getBitList().get(index) : items
                .get(index);
    }

    @Override
    public int getCount() {
        return items == null ? album.getBitList().size() : items.size();
    }

    @Override
    public Object getItem(int index) {
        return getPhotoItem(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        PhotoGridItem item = null;
        if (view == null) {
            item = new PhotoGridItem(context);
            // Each cell fills its grid slot.
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        } else {
            item = (PhotoGridItem) view;
        }
        if (items == null) {
            // The stored path tag is compared before loading so rebinding the same cell does not
            // restart its image load; the tag is then set to the current path.
            if (!CommonUtils.isSameTag(item.getImageView(), album.getBitList().get(index).getPath())) {
                ImageLoaderHelper.getInstance().displayImage(album.getBitList().get(index).getPath(),
                        item.getImageView(), R.drawable.im_msg_image, false, null);
            }
            item.getImageView().setTag(album.getBitList().get(index).getPath());
            // Set on every bind so a recycled cell does not keep the previous photo's check mark.
            item.setChecked(album.getBitList().get(index).isSelect());
        } else {
            if (!CommonUtils.isSameTag(item.getImageView(), items.get(index).getPath())) {
                ImageLoaderHelper.getInstance().displayImage(items.get(index).getPath(),
                        item.getImageView(), R.drawable.im_msg_image, false, null);
            }
            item.getImageView().setTag(items.get(index).getPath());
        }
        return item;
    }
}
