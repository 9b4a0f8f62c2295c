/*
 * Binds circles into a SwipeListView, each row showing a 2:1 logo, the name, a permission icon,
 * the member count and a status label. Rows are inflated once and their children cached in a
 * CircleHolder kept as the view tag. Every getView call rebinds all content, because recycled rows
 * still hold the previous circle's values. The mode given to the constructor decides whether the
 * remove button gets the supplied listener, while the image listener goes on every logo.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

public class CircleAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CirGroupItem> circles;
    private SwipeListView listView;
    private View.OnClickListener removeListener;
    private View.OnClickListener imageListener;
    private int imageWidth = 0;
    private int mode = 0;


    /*
     * 接受参数 context 全局环境 listview 列表组件 list 数据 onClick 点击按钮事件
     */
    public CircleAdapter(Context context, SwipeListView listView,
                         ArrayList<CirGroupItem> list, View.OnClickListener imageListener,
                         View.OnClickListener onClick, int mode) {
        this.circles = list;
        this.context = context;
        this.listView = listView;
        this.imageListener = imageListener;
        this.removeListener = onClick;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        // Three logos fit across the shortest screen side: (minScreenSize - 3 * image_item_margin)
        // / 3, e.g. (720 - 3 * 10) / 3 = 230 px wide, and getView makes them 115 px tall. The
        // context must be an Activity whose application is App, or the casts throw.
        this.imageWidth = (((App) ((Activity) context).getApplication())
                .getMinScreenSize() - context.getResources().getDimensionPixelSize(R.dimen.image_item_margin) * 3) / 3;
    }

    @Override
    public int getCount() {
        return circles == null ? 0 : circles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // 初始化CircleHolder，对圈列表的每一项进行初始化设置
        CircleHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.cirgroupitem, null);
            holder = new CircleHolder(this);
            holder.image = (ImageView) view.findViewById(R.id.circle_image);
            holder.titleView = (TextView) view
                    .findViewById(R.id.circle_title);
            holder.permissionView = (TextView) view
                    .findViewById(R.id.circle_permission);
            holder.numView = (TextView) view
                    .findViewById(R.id.circle_num);
            holder.removeButton = (Button) view
                    .findViewById(R.id.remove);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image
                    .getLayoutParams();
            params.width = imageWidth;
            params.height = params.width / 2;
            holder.image.setLayoutParams(params);
            view.setTag(holder);
        } else {
            holder = (CircleHolder) view.getTag();
        }
        CirGroupItem circle = circles.get(position);
        // 相同tag的图片不重复加载
        String uri = circle.pic;
        // The image view's tag records the last URI bound to it, so a recycled row already showing
        // this logo is not reloaded; the tag is refreshed just below for the next comparison.
        if (!CommonUtils.isSameTag(holder.image, uri))
            ImageLoaderHelper.getInstance().displayImage(uri,
                    holder.image, R.drawable.default_circle_logo, true, null);

        holder.image.setTag(uri);

        holder.titleView.setText(circle.name);

        // Permission 1 shows the public icon, 4 the private icon, any other value the confirm
        // icon; every branch sets a drawable so a recycled row never keeps the old one.
        if (circle.permission == 1){
            holder.permissionView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_public_logo,0,0,0);
        }else if (circle.permission == 4){
            holder.permissionView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_private_logo,0,0,0);
        }else {
            holder.permissionView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_conform_logo,0,0,0);
        }

        holder.numView.setText("(" + circle.member_count + ")");
        // The title's tag carries the CirGroupItem, so code holding the row's views can read the
        // circle bound to it.
        holder.titleView.setTag(circle);
        // Mode 1 attaches the remove listener and strips the status label's drawables. Other modes
        // set the listener to null so a recycled row cannot fire a remove.
        if (mode == 1) {
            holder.removeButton.setOnClickListener(removeListener);
            ((TextView) (((View) holder.titleView.getParent())
                    .findViewById(R.id.do_circle))).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.removeButton.setOnClickListener(null);
        }

        ((TextView) (((View) holder.titleView.getParent())
                .findViewById(R.id.do_circle)))
                .setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // The do_circle label is looked up through the title's parent each time. Status 2 shows
        // the waiting-for-confirmation text and any other status clears it. Then every row gets a
        // transparent background, blue text and tag 1.
        if (circle.status == 2) {
            ((TextView) (((View) holder.titleView.getParent())
                    .findViewById(R.id.do_circle)))
                    .setText(context.getResources().getString(
                            R.string.waiting_cinfirm));
        } else {
            ((TextView) (((View) holder.titleView.getParent())
                    .findViewById(R.id.do_circle))).setText("");
        }
        ((TextView) (((View) holder.titleView.getParent())
                .findViewById(R.id.do_circle))).setTextColor(context
                .getResources().getColor(R.color.blue));
        ((TextView) (((View) holder.titleView.getParent())
                .findViewById(R.id.do_circle))).setTag(1);
        // One listener serves every logo; the clicked ImageView carries the logo URI as its tag.
        holder.image.setOnClickListener(imageListener);
        return view;
    }

}
