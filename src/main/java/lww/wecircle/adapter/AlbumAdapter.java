/*
 * Backs an album list in which each row shows an album's first photo as a square cover and the
 * text "name ( count )". A row is inflated from photoalbum_item only when no recycled view is
 * offered. Its cover and title views are then cached in an AlbumHolder stored as the row's tag.
 * Every getView call rebinds both views, because a recycled row still shows the previous album.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.PhotoAibumEntity;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;

public class AlbumAdapter extends BaseAdapter {
    private List<PhotoAibumEntity> albums;
    private Context context;
    /**
     * Kept as a field but overwritten on every getView call, so it only refers to the row
     * currently being bound.
     */
    private AlbumHolder holder;
    /**
     * Counts getView calls for the life of the adapter.
     */
    int renderCount = 0;

    public AlbumAdapter(List<PhotoAibumEntity> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null album list is treated as empty, giving zero rows.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.photoalbum_item, null);
            holder = new AlbumHolder();
            holder.cover = (ImageView) ll
                    .findViewById(R.id.photoalbum_item_image);
            // The cover is sized once, when the row is first inflated: width = (minScreenSize - 8
            // * gridview_itemSpace) / 2, e.g. (720 - 8 * 10) / 2 = 320 px, and the height copies
            // it. The context must be an Activity whose application is App, or the casts throw.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cover
                    .getLayoutParams();
            // 封面按两列宽度显示为正方形
            params.width = (((App)((Activity)context).getApplication()).getMinScreenSize()- context.getResources().getDimensionPixelSize(R.dimen.gridview_itemSpace)*8)/2;
			params.height = params.width;
            holder.cover.setLayoutParams(params);
            holder.title = (TextView) ll
                    .findViewById(R.id.photoalbum_item_name);
            ll.setTag(holder);
            convertView = ll;
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }
        // The first photo of the album is the cover, so every album bound here needs at least one
        // photo or get(0) throws.
        ImageLoaderHelper.getInstance().displayImage(
                albums.get(position).getBitList().get(0).getPath(), holder.cover, R.drawable.im_msg_image, false, null);
        holder.title.setText(albums.get(position).getName() + " ( "
                + albums.get(position).getCount() + " )");
        // Single line with an end ellipsis keeps a long album name from pushing the count out of
        // view.
        holder.title.setSingleLine(true);
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
        renderCount++;
        return convertView;
    }
}
