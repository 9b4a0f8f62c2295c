package lww.wecircle.service;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.PhoneData;
import lww.wecircle.utils.ContactManager;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.UiTools;

/**
 * Created in onCreate, so messages are handled on the main thread.
 */
class ContactChangeHandler extends Handler {
    final ElvotoService service;

    ContactChangeHandler(ElvotoService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 0 triggers the comparison. Other messages are ignored.
        if (msg.what == 0) {
            DebugLog.logDebug("ElvotoService", "处理联系人变化");

            //通讯录存在缓存中
            String contacts = ((App) service.getApplication())
                    .getInputCachePrefs().getString("contacts", "");
            // 取最新的通信录
            if (ContactManager.getInstance().contacts != null
                    && ContactManager.getInstance().contacts.size() > 0) {
                // With a null or empty contact list nothing is sent and the cached list stays as
                // it was.
                StringBuilder sb = new StringBuilder();
                List<ContactData> datas = ContactManager.getInstance().contacts;
                for (ContactData c : datas) {
                    PhoneData phoneData = c.getDefaultPhoneData();
                    // Only default numbers that pass isPhoneNumber are kept and joined with
                    // commas.
                    if (UiTools.isPhoneNumber(phoneData.getPhone())) {
                        sb.append(phoneData.getPhone()).append(",");
                    }
                }
                // Drops the trailing comma: "a,b," becomes "a,b".
                String conde = sb.length() > 0 ? sb.toString().substring(0,
                        sb.toString().length() - 1) : "";
                // The length check only logs. The set comparison below decides what is sent.
                if (contacts.length() != conde.length()) {
                    DebugLog.logDebug("通讯录", "通讯录有变化");
                }
                //转为list取最新的通信录中取出更缓存中通信录不同的电话号码（即为新增的号码）
                List<String> newConde = Arrays.asList(conde.split(","));
                // An empty cache splits to [""], so the first run treats every number as new.
                List<String> oldConde = Arrays.asList(contacts.split(","));
                StringBuffer sb2 = new StringBuffer();

                // Only numbers absent from the cache are sent. Removed numbers are ignored, and
                // duplicates are sent twice.
                for (String s : newConde) {
                    if (!oldConde.contains(s)) {
                        sb2.append(s).append(",");
                        DebugLog.logDebug("ElvotoService", "新增的电话号码:" + s + "\n");
                    }
                }

                // No request is made when nothing is new. The cache is still overwritten with the
                // current list.
                if (sb2.toString().length() > 0) {
                    String newPhone = sb2.toString().substring(0,
                            sb2.toString().length() - 1);
                    service.matchPhonebook(newPhone);
                }

                // 写入缓存
                ((App) service.getApplication()).saveInputString("contacts", conde);
            }
        }

    }
}
