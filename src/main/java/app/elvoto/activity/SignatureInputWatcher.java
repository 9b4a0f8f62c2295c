/*
 * Tracks the signature editor's input. It shows the clear icon only while the field has text and
 * updates the remaining-count label from the activity's maxLength.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

class SignatureInputWatcher implements TextWatcher {

    final UserInfoUpdateSignatureActivity activity;

    SignatureInputWatcher(UserInfoUpdateSignatureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 根据签名输入框实际内
        // 容显示控制清除图标
        if (s.toString().length() > 0) {
            activity.cancelView.setVisibility(View.VISIBLE);
        } else {
            activity.cancelView.setVisibility(View.GONE);
        }
        // For example, a maxLength of 30 with 12 characters typed shows 18; text longer than the
        // limit gives a negative number.
        int leftnum = activity.maxLength - (s.toString().length());
        activity.leftNumText.setText(String.format(
                activity.getString(R.string.can_input_num),leftnum));

    }
}
