/*
 * Opens a shop detail dialog when a cover is clicked. It reads the ShopData that ShopGridAdapter
 * stored in the view's tag, fills a ShopDialogBuilder with name, cover, description, employee
 * value and URL, then shows the dialog. The link action is handled by ShopDialogClickListener.
 */
package lww.wecircle.adapter;

import android.app.Dialog;
import android.view.View;

import lww.wecircle.datamodel.ShopData;
import lww.wecircle.utils.ShopDialogBuilder;

class ShopItemClickListener implements View.OnClickListener {
    final ShopGridAdapter adapter;

    ShopItemClickListener(ShopGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        ShopData shop = (ShopData) v.getTag();
        ShopDialogBuilder builder = new ShopDialogBuilder(adapter.context);
        builder.setName(shop.name);
        builder.setHeadUrl(shop.shop_cover);
        builder.setDescription(shop.shop_desc);
        builder.setCommission(shop.employee);
        builder.setLink(shop.shop_url, new ShopDialogClickListener(this,shop));

        Dialog dialog = builder.build();

        dialog.show();
    }
}
