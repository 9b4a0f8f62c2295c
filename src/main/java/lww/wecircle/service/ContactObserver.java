package lww.wecircle.service;

import android.database.ContentObserver;
import android.os.Handler;

import lww.wecircle.App.App;
import lww.wecircle.utils.DebugLog;

/**
 * 联系人观察者
 *
 */

class ContactObserver extends ContentObserver {
    final ElvotoService service;
    Handler handler;

    public ContactObserver(ElvotoService service, Handler handler) {
        // The handler given to super makes onChange run on the handler's thread.
        super(handler);
        this.service = service;
        this.handler = handler;
    }

    /**
     *  联系人变化时调用
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Every change hands the handler to startInitTask. ContactChangeHandler acts only on
        // message 0.
        DebugLog.logDebug("ElvotoService", "联系人数据有变化了");
        ((App) service.getApplication()).startInitTask(handler);
    }

}
