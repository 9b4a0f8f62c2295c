/*
 * Handles the reply to a message sent from KefuActivity. On code "0" the EditText's current text
 * is appended to messageList as a KefuChatItem with the value 1 and the current time, the adapter
 * gets the list and the field is cleared. Other codes show the server's "msg".
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import lww.wecircle.datamodel.KefuChatItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class KefuSendCallback implements ResponseListener {
   private final EditText editText;

   final KefuActivity activity;

   KefuSendCallback(KefuActivity activity, EditText editText){
      this.activity = activity;
      this.editText = editText;
   }

   @Override
   public void onResult(Object result) {
      try {
         if(result != null) {
            JSONObject data = new JSONObject((String)result);
            String code = data.getString("code");
            if(code != null && code.equals("0")) {
               // The text is read from the field when the reply arrives, so any edits made while
               // waiting are what gets added.
               KefuChatItem item = new KefuChatItem(this.editText.getText().toString(), 1, System.currentTimeMillis() + 0L);
               this.activity.messageList.add(item);
               this.activity.adapter.setChats(this.activity.messageList);
               // The field is cleared only on success, so after a failed send the text stays for
               // another try.
               this.editText.setText("");
            } else {
               String msg = data.getString("msg");
               ToastUtil.showToast((Context)this.activity, msg, Toast.LENGTH_SHORT);
            }
         }

         // Runs for null and error replies; the catch below covers parse failures.
         this.activity.finishLoading();
      } catch (Exception e) {
         e.printStackTrace();
         this.activity.finishLoading();
      }
   }
}
