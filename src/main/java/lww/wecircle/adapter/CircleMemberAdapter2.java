/*
 * Adapts a list of circle members to rows of list_item_circlemember, reusing each row's view
 * holder. A row shows an optional rank before the name, the join time, a role badge, a shield
 * icon, the job and company text and the avatar. An avatar is loaded only when isSameTag reports a
 * mismatch with the member's head image url. getItem gives null and getItemId gives 0, so a row's
 * data is reached through the CircleMemberData set as its name view's tag.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.XListView;

public class CircleMemberAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<CircleMemberData> members;
	
	private LayoutInflater inflater; // 用来载入组列表的ＵＩ资源 
	
	private int mode;
	private View.OnClickListener avatarClickListener = null;
	private XListView listView = null;
	/**
	 * 构造函数，创建组视图列表。
	 * @param context 于此视图连接的上下文环境对象。
	 */
	public CircleMemberAdapter2(Context context, XListView listView, int mode, ArrayList<CircleMemberData> members, View.OnClickListener listener) {
        this.members = members;
		this.context = context; 
		this.mode = mode;
		this.listView = listView;
		this.avatarClickListener = listener;
		
        // 获得组的资源
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * The adapter switches to the given list reference and redraws.
	 */
	public void setMembers(ArrayList<CircleMemberData> members) {
		this.members = members;
		this.notifyDataSetChanged();
	}

	/**
	 * 获取子视图的个数，每一个子视图作为一个项。
	 * 
	 * @return 子视图的个数。
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, but getView still needs a real list for each position it is
		// asked for.
		return members == null ? 0 : members.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupHolder holder;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_item_circlemember, null);
			holder = new GroupHolder(this);
			holder.head = (ImageView) convertView .findViewById(R.id.head);
			holder.name = (TextView) convertView .findViewById(R.id.name);
			holder.notice = (TextView) convertView.findViewById(R.id.quanling);
			holder.newsText = (TextView) convertView.findViewById(R.id.txtManager);
			holder.newsImg = (ImageView) convertView.findViewById(R.id.shield_i);
			holder.inviteTime = (TextView) convertView.findViewById(R.id.company_job);
			convertView.setTag(holder);
		}else{
			// A recycled row brings its holder back from the view tag set when it was inflated.
			holder= (GroupHolder)convertView.getTag();
		}
		
		
		CircleMemberData memberData = members.get(position);
		// The shield icon shows only for is_shield 1; every other value hides it.
		if(memberData.is_shield == 1) {
			holder.newsImg.setVisibility(View.VISIBLE);
		} else if(memberData.is_shield == 2) {
			holder.newsImg.setVisibility(View.GONE);
		} else {
			holder.newsImg.setVisibility(View.GONE);
		}
		
		String url = memberData.headimg;
		
		StringBuilder builder = new StringBuilder();
		// rank and name must be non-null because equals is called on them. For example, rank "A"
		// and name "B" give "(A)B", and an empty name shows as "LV0".
		if(memberData.rank.equals("")) {
			builder.append(memberData.name.equals("") ? "LV0" : memberData.name);
		} else {
			builder.append("(").append(memberData.rank).append(")").append(memberData.name.equals("") ? "LV0" : memberData.name);
		}
		holder.name.setText(builder.toString());
		
		holder.notice.setText(this.context.getString(R.string.come_circle_time) + memberData.quanling);
		
		String txt = "";
		// statu 1 picks R.string.cquanzhu and 2 picks R.string.manager. Any other value leaves the
		// badge empty with a transparent background.
		if (memberData.statu == 1) {
			txt = context.getString(R.string.cquanzhu);
		}else if (memberData.statu == 2) {
			txt = context.getString(R.string.manager);
		}
       
		holder.newsText.setText(txt);
		holder.newsText.setBackgroundResource(txt
				.length() > 0 ? R.drawable.fcad_name_bg
				: R.color.transparent);
		
		// Every avatar shares one listener, so a click has to tell rows apart by the tags set
		// below.
		holder.head.setOnClickListener(avatarClickListener);
		
		// A non-empty job and company are joined with "/". With only one of them, that one is
		// shown, and with neither the text is cleared.
		if(memberData.job != null && memberData.job.length() > 0 && memberData.company != null && memberData.company.length() > 0) {
			holder.inviteTime.setText(memberData.job + "/" + memberData.company);
		} else if (memberData.job != null && memberData.job.length() > 0) {
			holder.inviteTime.setText(memberData.job);
		} else if (memberData.company != null && memberData.company.length() > 0) {
			holder.inviteTime.setText(memberData.company);
		} else {
			holder.inviteTime.setText("");
		}
		
		//检测是否已经加载过此图片
		if(!CommonUtils.isSameTag(holder.head, url)) {
			ImageLoaderHelper.getInstance().displayImage(url, holder.head, R.drawable.user60_60, true, null);
		}
		// This url tag is what the check above reads when the row is reused.
		holder.head.setTag(url);
        // Keeps the member's data on the name view, since getItem gives none.
        holder.name.setTag(memberData);
        
		return convertView;
	}
}
