/*
 * Grid adapter showing the cover images of at most four shops. getView sizes each cover as a
 * square matching the grid's column width and tags it with its ShopData. It also attaches one
 * shared ShopItemClickListener, which reads that tag to open a shop dialog.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.ShopData;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.MyGridView;
import lww.wecircle.view.RoundImageView;

/**
 * 店铺grid适配器，最多显示4个
 */
public class ShopGridAdapter extends BaseAdapter {


    private ArrayList<ShopData> shops;
    private LayoutInflater inflater;
    Context context;
    private MyGridView gridView;

    public ShopGridAdapter(Context context, MyGridView gridView,ArrayList<ShopData> shops) {
        this.shops = shops;
        this.context = context;
        this.gridView = gridView;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Caps the count at four, so a list of 7 shops shows only indices 0 to 3; a null list
        // counts as empty.
        if(shops==null) return 0;
       else if(shops.size()>4) return 4;
       else
            return shops.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * One listener serves all cells. The clicked cover's tag identifies the shop, so getView sets
     * the tag before attaching the listener.
     */
    View.OnClickListener clickListener = new ShopItemClickListener(this);


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ShopViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_item, null);
            holder = new ShopViewHolder(ShopGridAdapter.this);
            holder.coverImage = (RoundImageView) convertView.findViewById(R.id.shop_iv);

            // 设置每个图片宽高
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
            // Width and height both take the column width, giving a square cover. This is done
            // only at inflation because recycled cells keep their layout params.
            lp.width = gridView.getGidColumnWidth();
            lp.height = lp.width;

            convertView.setTag(holder);

        } else {
            holder = (ShopViewHolder) convertView.getTag();

        }
        if (holder != null) {
            ShopData shop = shops.get(i);

            holder.coverImage.setTag(shop);
            holder.coverImage.setOnClickListener(clickListener);
            ImageLoaderHelper.getInstance().displayImage(shop.shop_cover, holder.coverImage, R.drawable.user60_60, false,null);
        }

        return convertView;
    }
}
