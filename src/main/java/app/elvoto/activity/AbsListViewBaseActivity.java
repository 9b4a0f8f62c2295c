/*
 * Keeps two pause flags for the image loader across instance-state saves and, on each resume, puts
 * a PauseOnScrollListener on the grid so image loading can pause while it scrolls or flings.
 * Subclasses must assign gridView before onResume runs.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class AbsListViewBaseActivity extends BaseActivity {

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	@Override
	protected void releaseResources() {
		
	}
	
	protected GridView gridView;

	private void setupScrollListener() {
		// The listener is rebuilt on each resume, so flag values restored earlier take effect.
		gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// These defaults match the field initialisers, so a bundle without the keys gives the same
		// values as a fresh start.
		pauseOnScroll = savedInstanceState.getBoolean(
				"STATE_PAUSE_ON_SCROLL", false);
		pauseOnFling = savedInstanceState.getBoolean(
				"STATE_PAUSE_ON_FLING", true);
	}

	@Override
	public void onResume() {
		super.onResume();
		setupScrollListener();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}
}
