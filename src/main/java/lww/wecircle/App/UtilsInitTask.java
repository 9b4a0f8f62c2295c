/*
 * Runnable that initialises the FaceParser singleton with the static App.instance.
 */
package lww.wecircle.App;

import lww.wecircle.utils.FaceParser;

class UtilsInitTask implements Runnable {
    final App app;

    UtilsInitTask(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        FaceParser.getInstance().init(App.instance);
    }

}
