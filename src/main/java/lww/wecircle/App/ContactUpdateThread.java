/*
 * Refreshes contacts on its own thread by calling updateContacts on the ContactManager singleton
 * with the application context. It then calls the app's sendAppBroadcast with the contact update
 * action and, if a handler was given, sends that handler an empty message 0.
 */
package lww.wecircle.App;

import android.os.Handler;

import lww.wecircle.utils.ContactManager;

class ContactUpdateThread extends Thread{
    final App app;

    private final Handler handler;
    ContactUpdateThread(App app, Handler handler) {
        this.app = app;
        this.handler = handler;
    }
    @Override
    public void run() {

        // Any exception from the update or the broadcast is printed and ends the run, so the
        // handler then gets no message.
        try {
            ContactManager.getInstance().updateContacts(app.getApplicationContext());
            app.sendAppBroadcast("lww.wecircle.contact.update");
            if (this.handler!=null){
                this.handler.sendEmptyMessage(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
