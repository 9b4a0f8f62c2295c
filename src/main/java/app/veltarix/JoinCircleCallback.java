/*
 * Handles the server reply to a join request for one circle. Code "0" or "2427" counts as success:
 * the current search is run again if its results are showing, and the fragment's join dialog opens
 * for the circle. Other codes show the server message as a toast. A null result or a parse error
 * does nothing.
 */
package app.veltarix;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class JoinCircleCallback implements ResponseListener {
    final PlazaFragment owner;
    /**
     * The circle the request was made for, passed back to showJoinDialog on success.
     */
    private final FindCircleData circle;

    JoinCircleCallback(PlazaFragment plazaFragment, FindCircleData circle) {
        this.owner = plazaFragment;
        this.circle = circle;
    }

    public void onResult(Object result) {
        try {
            if (result != null) {
                JSONObject response = new JSONObject((String) result);
                String code = response.getString("code");
                if ((code != null) && ((code.equals("0")) || (code.equals("2427")))) {
                    // The current search is run again only while the results list is showing.
                    if (this.owner.searchListView.getVisibility() == View.VISIBLE)
                        this.owner.searchCircles(this.owner.searchInput.getText().toString());
                    this.owner.showJoinDialog(this.circle);
                } else {
                    // getString throws when msg is missing; the exception is swallowed below and
                    // no toast appears.
                    showMessage(response.getString("msg"));
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void showMessage(String message) {
        ToastUtil.showToast(this.owner.getActivity(), message, Toast.LENGTH_SHORT);
    }

}
