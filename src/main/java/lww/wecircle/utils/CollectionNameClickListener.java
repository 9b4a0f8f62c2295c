/*
 * Reads the group name from the popup's text field and asks the tool to create that group.
 */
package lww.wecircle.utils;

import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;

class CollectionNameClickListener implements View.OnClickListener {
	final CirCollectionTool tool;

	CollectionNameClickListener(CirCollectionTool tool) {
		this.tool = tool;
	}

	@Override
	public void onClick(View v) {
		EditText ce = (EditText) tool.selcirgroup_pop.getContentView().findViewById(R.id.collection_name);
		// Passed on as typed, even when empty; the name is not trimmed or checked.
		String name = ce.getText().toString();
		tool.CreateCircleDefineGroup(name);
	}
}
