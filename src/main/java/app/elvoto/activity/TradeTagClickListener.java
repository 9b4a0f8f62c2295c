/*
 * Toggles a tapped trade tag between selected and unselected, allowing at most three selected at
 * once. The activity's selectedCount, selectedNames and selectedCodes are kept in step with each
 * Sign's tag flag and its background.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.Sign;
import lww.wecircle.utils.ToastUtil;

class TradeTagClickListener implements View.OnClickListener{

    final UserInterestTradeActivity activity;

    TradeTagClickListener(UserInterestTradeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Sign sign = (Sign) v.getTag();
        if (sign.getTag() == 0) {
            // With two tags selected a third is accepted; with three, the tap only shows the
            // max_sel toast and changes nothing.
            if (activity.selectedCount < 3) {
                activity.selectedCount++;
                sign.setTag(1);
                v.setBackgroundColor(activity.getResources().getColor(
                        R.color.sel_sign_color));
                activity.selectedNames.add(sign.getName());
                activity.selectedCodes.add(String.valueOf(sign.getCode()));
            } else {
                ToastUtil.showToastRes(activity,
                        R.string.max_sel, Toast.LENGTH_SHORT);
            }
        } else {
            activity.selectedCount--;
            sign.setTag(0);
            v.setBackgroundResource(R.drawable.sign_s);
            // remove drops the first equal entry; codes are compared as strings, the same form
            // used when they were added.
            activity.selectedNames.remove(sign.getName());
            activity.selectedCodes.remove(String.valueOf(sign.getCode()));
        }

    }
}
