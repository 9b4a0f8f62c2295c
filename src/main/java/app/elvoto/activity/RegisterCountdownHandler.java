/*
 * Drives the countdown before a new verification code can be requested, one 1003 message per tick.
 * Each tick lowers countdownSeconds and rewrites the remaining-time text. The tick that finds 0
 * stops the countdown, re-enables both code buttons, swaps the countdown text for the retry layout
 * and resets the counter to 60.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import lww.wecircle.R;

class RegisterCountdownHandler extends Handler {
    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    final RegisterActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1003: // 计时器
                // Zero is tested before the decrement. Starting from 60, the text shows 59 down to
                // 0, and the reset happens on the next tick, 61 ticks in all.
                if (activity.countdownSeconds == 0) {
                    activity.stopCountdown();
                    // getPasscodeByPhoneButton is shown only under the reg_title title. Under
                    // other titles it stays hidden, even though it is enabled just below.
                    if (activity.title.equals(activity
                            .getString(R.string.reg_title))) {
                        activity.getPasscodeByPhoneButton.setVisibility(
                                View.VISIBLE);
                    } else {
                        activity.getPasscodeByPhoneButton.setVisibility(View.GONE);
                    }
                    activity.getPasscodeButton.setEnabled(true);
                    activity.getPasscodeByPhoneButton.setEnabled(true);
                    activity.countdownText.setVisibility(View.GONE);
                    activity.retryLayout.setVisibility(View.VISIBLE);
                    activity.countdownSeconds = 60; // 重置倒计时
                } else {
                    activity.countdownSeconds--;
                    activity.countdownText.setText(Html.fromHtml("(剩下<font color='#082566'>"
                            + activity.countdownSeconds + "</font>秒可重新获取验证码)"));
                }
                break;
        }
        super.handleMessage(msg);
    }
}
