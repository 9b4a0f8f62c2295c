/*
 * Binds a list of picture paths to circlemember_image_griditem cells in a grid, and registers
 * itself as the grid's scroll listener. The path TAKE_PHONE shows a fixed take-photo icon. Every
 * other path goes through imageUrl to ImageLoaderHelper, with a default picture. The image view's
 * tag records the path last bound to that cell.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.utils.ImageLoaderHelper;

public class ImageGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private static final ColorDrawable placeholder = new ColorDrawable(android.R.color.transparent);
    ArrayList<String> paths;
    private LayoutInflater inflater;
    private Context context;
    private GridView gridView;

    public ImageGridAdapter(Context context, GridView gridView, ArrayList<String> paths) {
        this.paths = paths;
        this.context = context;
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);
        // The grid holds one scroll listener, so this replaces any listener set on it earlier.
        this.gridView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        if (paths == null) return 0;
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circlemember_image_griditem, null);
            holder = new ImageGridHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.circlemember_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageGridHolder) convertView.getTag();
        }
        
        String path = paths.get(position);
        if(holder != null) {
        	if (path.equals("TAKE_PHONE")) {
        		holder.image.setTag(path);
        		holder.image.setImageResource(R.drawable.news_takephoto_s);
        	} else {
        		// When a recycled cell last showed a different path, the default picture is set
        		// first so the old image does not stay while the new one loads. A fresh cell has a
        		// null tag and skips this. The String cast holds because only paths are stored as
        		// tags here.
        		if (holder.image.getTag() != null && !((String) holder.image.getTag()).equals(path)) {
        			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.user60_60));
        		}
        		holder.image.setTag(path);
        			ImageLoaderHelper.getInstance().displayImage(imageUrl(path), holder.image, R.drawable.user60_60, true, null);
        	}
        }
        return convertView;
    }
    
	/** The address the loader reads a path from. */
	String imageUrl(String path) {
		return path;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
