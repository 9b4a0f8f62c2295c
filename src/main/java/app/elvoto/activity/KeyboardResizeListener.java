/*
 * Reacts to a change in a layout's bounds. The action button is dismissed at once when the bottom
 * exceeds the top. It is also dismissed at once when the activity is one of the seven listed
 * classes. In every other case, hideActionButton runs 500 ms later through the layout.
 */
package app.elvoto.activity;

import lww.wecircle.view.BoundsCallback;
import lww.wecircle.view.ResizeLayout;

class KeyboardResizeListener implements BoundsCallback {

    final BaseActivity activity;
    private final ResizeLayout layout;

    KeyboardResizeListener(BaseActivity baseActivity, ResizeLayout resizeLayout) {
        this.activity = baseActivity;
        this.layout = resizeLayout;
    }

    public void onBoundsChanged(int l, int t, int r, int b) {
        if (b > t) {
            this.activity.dismissActionButton();
        } else if ((this.activity instanceof elvotoWelcome) || (this.activity instanceof LoginActivity) || (this.activity instanceof RegisterOrLoginActivity) || (this.activity instanceof AroundHereMapActivity) || (this.activity instanceof RegisterActivity) || (this.activity instanceof InputUserInfoActivity) || (this.activity instanceof GuidesActivity)) {
            this.activity.dismissActionButton();
        } else {
            // Posted on the layout, so the call runs on that view's thread after the delay.
            this.layout.postDelayed(new KeyboardDelayedRunnable(this), 500);
        }
    }
}
