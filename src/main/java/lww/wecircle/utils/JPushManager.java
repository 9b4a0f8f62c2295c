/*
 * Process-wide entry point for JPush setup. sendAlias queues an alias on aliasHandler. The alias
 * callback retries on timeout and, on success, calls reportOffline. reportOffline posts the alias
 * as uuid to the server's GetJPushOffLine endpoint.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JPushManager {

    private static JPushManager instance;

    Context context;
    /**
     * Shared by the handler and both result callbacks, which use it to schedule delayed retries.
     */
    final Handler aliasHandler = new JPushAliasHandler(this);

    final TagAliasCallback aliasCallback = new TagAliasResultCallback(this);

    final TagAliasCallback tagsCallback = new TagsResultCallback(this);

    /**
     * The context is kept from the first call only. Later calls return the same instance and
     * ignore their argument.
     */
    public static JPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new JPushManager();
            instance.context = context;
        }
        return instance;
    }

    public void sendAlias(String alias) {
        // 1003: set alias message
        aliasHandler.sendMessage(aliasHandler.obtainMessage(
                1003, alias));
    }

    public void reportOffline(String imp) {
        String OFFLINE_URL = App.baseUrl
                + "/Api/UserCenter/GetJPushOffLine";
        List<NameValuePair> mp = new ArrayList<NameValuePair>();
        mp.add(new BasicNameValuePair("uuid", imp));

        HttpRequester mRequester = new HttpRequester(context, mp, true, true,
                new OfflineResponseCallback(this), null);
        // The response is handled by OfflineResponseCallback.
        mRequester.send(OFFLINE_URL);
    }
}
