package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CreateCircleStep1Activity;

/**
 * Opens circle creation from the newcomer row, as the main screen's "create circle" item does.
 */
class EstablishCircleClickListener implements View.OnClickListener {
	final NewsAdapter adapter;

	EstablishCircleClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, CreateCircleStep1Activity.class);
		intent.putExtra("model", 0);
		adapter.activity.startActivity(intent);
	}
}
