/*
 * Handles messages for the signature editor. On message 201 it returns the current UserInfo
 * signature under the extra "signnature" with result code 333 and closes the screen; other
 * messages are ignored.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import lww.wecircle.datamodel.UserInfo;

class SignatureUpdateHandler extends Handler {

    final UserInfoUpdateSignatureActivity activity;
    SignatureUpdateHandler(UserInfoUpdateSignatureActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 201:
                Intent mintent = new Intent();
                // The returned value comes from UserInfo, not from the editor's text box.
                mintent.putExtra("signnature",
                        UserInfo.getInstance()
                                .signa_ture);
                activity.setResult(333, mintent);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
