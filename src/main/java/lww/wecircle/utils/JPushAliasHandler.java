/*
 * Handler that performs JPush registration for JPushManager. Message 1003 carries an alias string
 * and message 1004 a set of tags. Each is passed to setAliasAndTags with the manager's matching
 * callback, and that callback may post the same message again later.
 */
package lww.wecircle.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class JPushAliasHandler extends Handler {
    final JPushManager manager;

    JPushAliasHandler(JPushManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // set alias
            case 1003:
                Log.d("JPush", "Set alias in handler.");
                // Tags are passed as null, so only the alias is set.
                JPushInterface.setAliasAndTags(this.manager.context, (String) msg.obj, null,
                        this.manager.aliasCallback);
                break;

            // set tags
            case 1004:
                // The alias is null here, so only the tags are set.
                JPushInterface.setAliasAndTags(this.manager.context, null, (Set<String>) msg.obj, this.manager.tagsCallback);
                break;
        }
    }
}
