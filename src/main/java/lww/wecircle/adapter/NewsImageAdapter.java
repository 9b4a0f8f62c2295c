/*
 * Shows a list of DymnImgData as grid cells built in code: an ImageView for pictures, and
 * otherwise a TextView of up to three centred lines. Each cell is sized square to the grid's
 * column width on every getView call.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.DymnImgData;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.MyGridView;

/**
 * Grid of a user's recent posts on the profile screen: a post with a picture (isImg 1) shows the
 * picture, any other shows its short text. Cells are square, one grid column wide.
 */
public class NewsImageAdapter extends BaseAdapter {
    private final Context context;
    private final MyGridView gridView;
    private final List<DymnImgData> news;

    public NewsImageAdapter(Context context, MyGridView gridView, List<DymnImgData> news) {
        this.context = context;
        this.gridView = gridView;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news == null ? 0 : news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DymnImgData item = news.get(position);
        // Read on each call, so cells follow the current column width; for example a width of 200
        // gives 200 by 200 cells.
        int size = gridView.getGidColumnWidth();
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(size, size);
        if (item.isImg == 1) {
            // The recycled view is reused only when it is of the needed kind; a text cell arriving
            // here is replaced by a new ImageView, and the same holds the other way below.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderHelper.getInstance().displayImage(item.imgUrl, image, R.drawable.user60_60, false, null);
            return image;
        }
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setLayoutParams(lp);
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(3);
        text.setText(item.txt);
        return text;
    }
}
