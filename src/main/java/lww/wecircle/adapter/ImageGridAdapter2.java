package lww.wecircle.adapter;

import android.content.Context;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * The picture grid of a post being written: the chosen pictures and the add tile (TAKE_PHONE).
 * Model 1 holds local files, shown through file:// addresses.
 */
public class ImageGridAdapter2 extends ImageGridAdapter {

	private final int model;

	public ImageGridAdapter2(Context context, GridView gridView, ArrayList<String> paths, int model) {
		super(context, gridView, paths);
		this.model = model;
	}

	@Override
	String imageUrl(String path) {
		return model == 1 && path.startsWith("/") ? "file://" + path : path;
	}

	/** Shows another list of pictures; notify redraws the grid at once. */
	public void updateData(ArrayList<String> paths, boolean notify) {
		this.paths = paths;
		if (notify) {
			notifyDataSetChanged();
		}
	}
}
