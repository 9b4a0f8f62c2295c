/*
 * Reacts to edits in the search box. It shows the clear button while text exists, then either
 * reloads from the server or searches locally.
 */
package app.veltarix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	
	final MyCirclesFragment owner;

	SearchTextWatcher(MyCirclesFragment myCirclesFragment) {
		owner = myCirclesFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() > 0) {
			owner.deleteInput.setVisibility(View.VISIBLE);
		} else {
			owner.deleteInput.setVisibility(View.GONE);
		}

		// While more pages remain, an edit triggers a type-2 load for the selected collection, or
		// for the full list when none is selected, and the callback shows the result. Once all
		// pages are loaded, the text is searched locally.
		if (owner.pagination.isHasmore()) {
			owner.listType = 2;
		owner.loadCircles(owner.pagination,
					owner.listType,
					owner.selectedCollection == null ? "0" : 
						owner.selectedCollection.id,
					owner.selectedCollection == null ? owner.getResources()
							.getString(owner.collectionTitleIds[0]) : owner.selectedCollection.name);
	} else {
				owner.searchCircles(s.toString());
			}
	}
}
