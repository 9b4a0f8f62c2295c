/*
 * Result callback for JPush alias registration. On code 0 it reports a non-empty alias through
 * reportOffline. On 6002 it re-queues message 1003 with the same alias if the network is
 * connected. Every outcome is logged.
 */
package lww.wecircle.utils;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
    final JPushManager manager;


    TagAliasResultCallback(JPushManager manager) {
        this.manager = manager;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success";
                // A null or empty alias is not reported.
                if (alias != null && alias.length() > 0) {
                    this.manager.reportOffline(alias);
                }
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 1s.";
                if (UiTools.isNetworkConnected(this.manager.context)) {
                    // 1000 * 30 ms is 30 s. No retry is scheduled while offline.
                    this.manager.aliasHandler.sendMessageDelayed(this.manager.aliasHandler.obtainMessage(1003, alias), 1000 * 30);
                }
                break;

            default:
                logs = "Failed with errorCode = " + code;
        }
        DebugLog.logDebug("JPush", logs);
    }
}
