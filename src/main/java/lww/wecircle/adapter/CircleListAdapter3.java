/*
 * Binds a list of circledataItem objects to circle rows. The constructor derives an image width
 * from the shorter screen side. getView inflates a row or reuses one through its CircleListHolder
 * tag, then loads the picture and shows the name, permission icon and member count. It also
 * configures the write_tag button according to mode. The caller's row and button listeners get
 * their data from view tags set here: the item on the image's parent and the circle_id on
 * write_tag. setItems swaps the list and triggers a redraw.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.XListView;

/**
 * 圈子列表适配器
 */
public class CircleListAdapter3 extends BaseAdapter {

	private List<circledataItem> items;
	private LayoutInflater inflater;
	private Context context;
	private XListView listView;
	private int itemWidth;
	private String keyword;
    private OnClickListener itemClickListener,tagClickListener;//item和按钮点击监听器
    /**
     * Modes 2, 3 and 5 hide write_tag. Mode 4 shows it as a blue button with the apply text and
     * tagClickListener. Any other value shows it with the editcir icon.
     */
    private int mode=1;//显示模式，决定按钮是否显示及样式

	public CircleListAdapter3(Context context, XListView lvCircleList, List<circledataItem> items,OnClickListener l,OnClickListener tl,int mode) {
        this.items = items;
        this.context = context;
        this.listView = lvCircleList;
        this.itemClickListener=l;
        this.tagClickListener=tl;
        this.mode=mode;
        // 图片区域宽度
        itemWidth = (((App) ((Activity) context).getApplication()).getMinScreenSize() - context.getResources().
                getDimensionPixelSize(R.dimen.image_item_margin)*3)/3;
        inflater = LayoutInflater.from(context);

	}

    /**
     * 设置搜索关键字
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItems(List<circledataItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and items.get is never
        // reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CircleListHolder holder;
        // The holder's view lookups and the image size are set only when a row is inflated;
        // recycled rows keep their layout params and get the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selciritem, null);
            holder=new CircleListHolder(CircleListAdapter3.this);
            holder.circleImage=(ImageView)convertView.findViewById(R.id.circle_image);
            holder.circleTitle=(TextView)convertView.findViewById(R.id.circle_title);
            holder.circlePermission=(TextView)convertView.findViewById(R.id.circle_permission);
            holder.circleNum=(TextView)convertView.findViewById(R.id.circle_num);
            //设置圈子图片大小
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams)holder.circleImage.getLayoutParams();
            lp2.width=itemWidth;
            lp2.height=lp2.width/2;
            convertView.setTag(holder);
        }else{
            holder=(CircleListHolder) convertView.getTag();
        }

        final circledataItem item= items.get(i);
        String pic = item.pic;
        if(!CommonUtils.isSameTag(holder.circleImage, pic)) {//减少不必要的图片加载
            ImageLoaderHelper.getInstance().displayImage(pic, holder.circleImage, R.drawable.default_circle_logo, true,null);
        }
        // Storing pic as the image's tag gives the isSameTag check something to compare against
        // the next time this recycled row is bound.
        holder.circleImage.setTag(pic);
        holder.circleTitle.setText(item.circle_name);
        if(item.circle_permission==1){//公开
            holder.circlePermission.setCompoundDrawablesWithIntrinsicBounds(R.drawable.authority_public_logo, 0, 0, 0);

        }else if(item.circle_permission==4){//私密
            holder.circlePermission.setCompoundDrawablesWithIntrinsicBounds(R.drawable.authority_private_logo, 0, 0, 0);

        }else{//审核
            holder.circlePermission.setCompoundDrawablesWithIntrinsicBounds(R.drawable.authority_conform_logo, 0, 0, 0);

        }
        holder.circleNum.setText(String.format("(%d)", item.member_count));

        ((View)holder.circleImage.getParent().getParent()).setOnClickListener(itemClickListener);//每条圈子点击事件
        ((View)holder.circleImage.getParent()).setTag(item);
        // Recycled rows can arrive with either visibility or style from an earlier bind, so each
        // branch sets write_tag's state explicitly.
        if(mode==2||mode==3||mode==5){//隐藏按钮
            ((View)holder.circleImage.getParent().getParent()).findViewById(R.id.write_tag).setVisibility(View.GONE);
        }else{
            ((View)holder.circleImage.getParent().getParent()).findViewById(R.id.write_tag).setVisibility(View.VISIBLE);
            ((TextView)((View)holder.circleImage.getParent().getParent()).findViewById(R.id.write_tag)).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.editcir, 0, 0, 0);
            // Mode 4 clears the editcir icon set just above and replaces background, text and
            // listener. Only in this mode does write_tag get a click listener here.
            if(mode==4){
                ((TextView)((View)holder.circleImage.getParent().getParent()).findViewById(R.id.write_tag)).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
                ((View)holder.circleImage.getParent().getParent()).findViewById(R.id.write_tag).setBackgroundResource(R.drawable.blue_s);
                ((TextView)((View)holder.circleImage.getParent().getParent()).findViewById(R.id.write_tag)).setText(R.string.apply_relative);
                ((View)holder.circleImage.getParent().getParent()).findViewById(R.id.write_tag).setOnClickListener(tagClickListener);
            }
        }
       ((View)holder.circleImage.getParent().getParent()).findViewById(R.id.write_tag).setTag(item.circle_id);
        return convertView;
    }


}
