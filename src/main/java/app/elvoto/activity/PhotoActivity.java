/*
 * Lets the user pick photos from one album passed in the "aibum" extra, with maxCount taken from
 * "imageMany". The top grid shows the album and sends taps to PhotoSelectClickListener. The bottom
 * grid shows selectedItems and is resized by refreshSelection to hold one column per selected
 * item. On confirm, selectedPaths are compressed into the photo cache directory and returned as
 * "paths" with RESULT_OK.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lww.wecircle.utils.DebugLog;
import lww.wecircle.R;
import lww.wecircle.adapter.PhotoGridAdapter;
import lww.wecircle.datamodel.PhotoAibumEntity;
import lww.wecircle.datamodel.PhotoItem;
import lww.wecircle.utils.PhotoUtils;

public class PhotoActivity extends AbsListViewBaseActivity implements
		View.OnClickListener {
	PhotoAibumEntity album;

	PhotoGridAdapter gridAdapter;// 正上方grid
	public int maxCount;
	private Button sureButton;// 确定按钮
	private GridView bottomGrid;// 下面的grid
	/**
	 * Seeded in onCreate with the number of album items already flagged as selected.
	 */
	int selectedCount = 0;
	ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();

	PhotoGridAdapter bottomAdapter = new PhotoGridAdapter(this, album,
			selectedItems);// 底部grid

	private LayoutInflater inflater;// 动态布局映射

	/**
	 * The source paths handed to compressImages when the user confirms.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();

	ArrayList<String> compressedPaths = new ArrayList<String>();// 返回图片压缩路径

	@Override
	protected void releaseResources() {
	}

	/**
	 * Output paths keep the input order, and an empty input gives an empty list. The file name
	 * comes from the current time in milliseconds and the position in the list.
	 */
	private ArrayList<String> compressImages(
			ArrayList<String> paths) {
		ArrayList<String> compressedPhotos = new ArrayList<String>();

		for (String src : paths) {
			String fileName = System.currentTimeMillis() + "_"
					+ compressedPhotos.size() + ".jpg";
			String localCompressPath = PhotoUtils.photoCacheDir
					+ fileName;
			// Compression runs on the calling thread, which for the confirm button is the UI
			// thread.
			PhotoUtils.compressRotatedImage(src, localCompressPath, 90,
					false);
			compressedPhotos.add(localCompressPath);
		}

		return compressedPhotos;
	}

	private AdapterView.OnItemClickListener itemClickListener = new PhotoSelectClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoalbum_gridview);
		setTitleTextWithLimit(getString(R.string.select_image_name), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		Bundle extras = getIntent().getExtras();
		album = (PhotoAibumEntity) extras.get("aibum");
		maxCount = extras.getInt("imageMany");
		// Counts the items already marked selected, so a reopened album starts from its earlier
		// picks.
		for (int i = 0; i < album.getBitList().size(); i++) {
			if (album.getBitList().get(i).isSelect())
				selectedCount += 1;
		}
		GridView gView = (GridView) findViewById(R.id.photo_gridview);
		gridView = gView;
		// The top grid gets null as the selection list, while the bottom adapter is built with
		// selectedItems.
		gridAdapter = new PhotoGridAdapter(this, album, null);
		gView.setAdapter(gridAdapter);
		gView.setOnItemClickListener(itemClickListener);

		sureButton = (Button) findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(this);
		bottomGrid = (GridView) findViewById(R.id.gl_bottom);
		bottomGrid.setOnItemClickListener(new PhotoPreviewClickListener(this));
	}

	/**
	 * Both branches set the same label, for example "确定(3)" for three selected items. The bottom
	 * grid is then laid out as a single row.
	 */
	void refreshSelection(PhotoItem photoItem, boolean mark) {
		if (mark) {
			sureButton.setText("确定" + "(" + selectedItems.size() + ")");
		} else {
			sureButton.setText("确定" + "(" + selectedItems.size() + ")");
		}
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 动态布局映射
		bottomGrid.setAdapter(bottomAdapter);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		// Each item reserves 110 dp: 3 items at density 2 give 3 * 110 * 2 = 660 px.
		int totalWidth = (int) ((selectedItems.size()) * (70 + 40) * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		bottomGrid.setLayoutParams(params);
		// The column width is 75 dp, converted to px; the spacing of 10 is in raw pixels, not dp.
		bottomGrid.setColumnWidth((int) (75 * density));
		bottomGrid.setHorizontalSpacing((10));
		// 设置从左到右显示grid为左对齐
		bottomGrid.setStretchMode(GridView.NO_STRETCH);
		// One column per selected item keeps all thumbnails in a single horizontal row.
		bottomGrid.setNumColumns((selectedItems.size()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:/* 确定 */
			// Disabled before the slow compression so a second tap cannot run it again.
			sureButton.setEnabled(false);
			ArrayList<String> compressedPhotos = compressImages(selectedPaths);
			Intent data = new Intent();
			data.putExtra("paths", compressedPhotos);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.titleright:
			// The title-right button only logs the limit and the count.
			DebugLog.logDebug("imageMany=====", maxCount + "====chooseNum===" + selectedCount);
			break;
		case R.id.titleleft:
			finish();
			break;
		default:
			break;
		}
	}

}
