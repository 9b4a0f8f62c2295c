/*
 * On the keyboard's search action, it takes focus off the search box, hides the soft keyboard,
 * clears the old POI list and starts a new search on CircleLocationActivity. Other actions are
 * ignored.
 */
package app.elvoto.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class CircleLocationEditorActionListener implements TextView.OnEditorActionListener {

   private final CircleLocationActivity activity;

   CircleLocationEditorActionListener(CircleLocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         activity.searchInput.clearFocus();
         InputMethodManager inputManager = (InputMethodManager) activity //
               .getSystemService(CircleLocationActivity.INPUT_METHOD_SERVICE);
         inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
         // The list is cleared before searchPoi runs, so the previous results are gone from it
         // before the new search starts.
         activity.poiList.clear();
         activity.searchPoi();
      }
      // Returning false leaves the action unconsumed, so any default handling still runs.
      return false;
   }
}
