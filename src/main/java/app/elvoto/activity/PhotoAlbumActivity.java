/*
 * Groups device images from MediaStore into albums keyed by bucket id, shows them in a grid, and
 * relays the chosen paths back to its caller. queryAlbums returns null when no SD card is present
 * and an empty list when there are no images. onCreate turns these two cases into different
 * toasts. Taps go to AlbumItemClickListener. A RESULT_OK result for request code 1001 has its
 * "paths" forwarded with RESULT_OK before this activity finishes.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lorlalia.circe.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lww.wecircle.R;
import lww.wecircle.adapter.AlbumAdapter;
import lww.wecircle.datamodel.PhotoAibumEntity;
import lww.wecircle.datamodel.PhotoItem;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ToastUtil;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {
	private GridView albumGrid;
	private static final String[] PROJECTION = new String[] {
			MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
	List<PhotoAibumEntity> albums;
	public int maxCount;

	@Override
	protected void releaseResources() {
	}

	public List<PhotoAibumEntity> queryAlbums() {
		List<PhotoAibumEntity> albumList = new ArrayList<PhotoAibumEntity>();
		// Rows come newest-modified first, so the first row seen for a bucket, whose id becomes
		// the album cover, is its newest image.
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, "",
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		Map<String, PhotoAibumEntity> tempSet = new HashMap<String, PhotoAibumEntity>();
		// The card check runs after the query; the cursor is closed in both branches.
		boolean isExists = ApplicationUtils.isExistsSDCard();
		if (isExists) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				String id = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				String bucId = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				String name = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				// A new bucket gets an album with count "1"; later rows add to it, with the count
				// kept as a String, so "4" becomes "5".
				if (!tempSet.containsKey(bucId)) {
					PhotoAibumEntity ab = new PhotoAibumEntity();
					ab.setName(name);
					ab.setBitmap(Integer.parseInt(id));
					ab.setCount("1");
					ab.getBitList().add(
							new PhotoItem(Integer.valueOf(id).intValue(), path));
					tempSet.put(bucId, ab);
				} else {
					PhotoAibumEntity ab = tempSet.get(bucId);
					ab.setCount(String.valueOf(Integer.parseInt(ab.getCount()) + 1));
					ab.getBitList().add(
							new PhotoItem(Integer.valueOf(id).intValue(), path));
				}
			}
			cursor.close();
			// HashMap iteration order decides album order, so albums are not sorted by date.
			Iterator<String> tempKey = tempSet.keySet().iterator();
			while (tempKey.hasNext()) {
				albumList.add(tempSet.get(tempKey.next()));
			}
			if (albumList.size() > 0&&albumList!=null) {
				for (int i = 0; i < albumList.size(); i++) {
					// Buckets named exactly "cache" are dropped; i-- makes the loop recheck the
					// element that shifted into the removed slot.
					if("cache".equals(albumList.get(i).getName())){
						albumList.remove(i);
						i--;
					}
				}
				return albumList;
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// Null here means no SD card, which onCreate reports with the isExistsSDCard toast.
			return null;
		}
		// Reached with an empty list when the card exists but no images were found.
		return albumList;
	}

	AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_album);
		setTitleTextWithLimit(getString(R.string.my_image_name), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		Bundle extras = getIntent().getExtras();
		maxCount = extras.getInt("imageMany");
		albumGrid = (GridView) findViewById(R.id.album_gridview);
		albums = queryAlbums();
		
		if (albums != null && albums.size() > 0) {
			albumGrid.setAdapter(new AlbumAdapter(albums, this));
			albumGrid.setOnItemClickListener(itemClickListener);
		} else if (null == albums) {
			ToastUtil.showToastRes((Context) this, R.string.isExistsSDCard,
					Toast.LENGTH_SHORT);
		} else if (albums.size() <= 0) {
			ToastUtil
					.showToastRes((Context) this, R.string.not_photo, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only 1001 results are handled; a RESULT_OK with data forwards its "paths" list unchanged
		// and closes this screen too.
		case 1001:
			if (RESULT_OK == resultCode) {
				if (null != data) {
					ArrayList<String> imagePaths = data.getExtras()
							.getStringArrayList("paths");
					Intent requestIntent = new Intent();
					requestIntent.putExtra("paths", imagePaths);
					setResult(RESULT_OK, requestIntent);
					DebugLog.logDebug("PhotoAlbumActivity-->imagePaths===",
							imagePaths);
					finish();
				}
			}
			break;
		default:
			break;
		}
		// The superclass sees every result, whatever its request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;

		default:
			break;
		}
	}
}
