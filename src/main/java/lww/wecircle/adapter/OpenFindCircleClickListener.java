/*
 * Starts FindCircle2Activity with a plain intent on every click; unlike FindCircle2ClickListener
 * it needs no BaseActivity cast.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.FindCircle2Activity;

class OpenFindCircleClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	OpenFindCircleClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(adapter.activity, FindCircle2Activity.class);
		adapter.activity.startActivity(intent);	
		
	}

}
