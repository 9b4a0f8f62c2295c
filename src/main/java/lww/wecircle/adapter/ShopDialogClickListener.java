/*
 * Handles the shop dialog's link action: it starts the mWebview activity through the grid
 * adapter's context, passing the shop's URL under "url" and 3 under "model", and then dismisses
 * the dialog.
 */
package lww.wecircle.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import app.elvoto.activity.mWebview;
import lww.wecircle.datamodel.ShopData;

class ShopDialogClickListener implements DialogInterface.OnClickListener {
    final ShopItemClickListener listener;
    private final ShopData shop;

    ShopDialogClickListener(ShopItemClickListener listener, ShopData shop) {
        this.listener = listener;
        this.shop=shop;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(listener.adapter.context, mWebview.class);
        intent.putExtra("url",shop.shop_url);
        intent.putExtra("model", 3);
        listener.adapter.context.startActivity(intent);
        dialog.dismiss();
    }
}
