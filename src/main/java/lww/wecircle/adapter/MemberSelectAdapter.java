/*
 * Binds a list of CircleMember2 to rows of item_circlechat_setup_personnel in a RecyclerView, and
 * a null list shows as empty. Taps and long presses are handed to the MemberItemListener with the
 * row's position and member. After a tap the row is rebound, so its check box mirrors whatever
 * isCheck now returns. The check box itself ignores touches, and the job text is hidden.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMember2;
import lww.wecircle.utils.ImageLoaderHelper;

/**
 * The member picker's grid: avatar, name and check mark; taps go to the item listener.
 */
public class MemberSelectAdapter extends RecyclerView.Adapter<MemberSelectAdapter.MemberHolder> {

	public interface MemberItemListener {
		void onItemClick(View v, int position, Object o);

		void onItemLongClick(View v, int position, Object o);
	}

	private final Activity activity;
	private List<CircleMember2> members;
	private MemberItemListener listener;

	public MemberSelectAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(List<CircleMember2> members) {
		this.members = members;
		notifyDataSetChanged();
	}

	public void setOnItemListener(MemberItemListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MemberHolder(LayoutInflater.from(activity).inflate(R.layout.item_circlechat_setup_personnel, parent,
				false));
	}

	@Override
	public void onBindViewHolder(MemberHolder holder, final int position) {
		final CircleMember2 member = members.get(position);
		// Avatar and name are read through the member's circleMember, so each item needs a
		// non-null circleMember.
		ImageLoaderHelper.getInstance().displayImage(member.circleMember.avatar, holder.avatarView, R.drawable.user60_60,
				true, null);
		holder.nameView.setText(member.circleMember.nick_name);
		holder.checkBox.setChecked(member.isCheck());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, position, member);
					// Rebinding redraws the check box from isCheck, so a state the listener
					// changed shows at once.
					notifyItemChanged(position);
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null)
					listener.onItemLongClick(v, position, member);
				// The long press is consumed only when a listener exists; otherwise false lets
				// normal handling go on.
				return listener != null;
			}
		});
	}

	static class MemberHolder extends RecyclerView.ViewHolder {
		final ImageView avatarView;
		final CheckBox checkBox;
		final TextView nameView;

		MemberHolder(View itemView) {
			super(itemView);
			avatarView = (ImageView) itemView.findViewById(R.id.item_circlechat_setup_riv_icon);
			checkBox = (CheckBox) itemView.findViewById(R.id.item_circlechat_setup_rb_ischeck);
			// Not clickable, so a touch on the box reaches the row's click handler and the box
			// only displays state.
			checkBox.setClickable(false);
			nameView = (TextView) itemView.findViewById(R.id.item_circlechat_setup_tv_name);
			itemView.findViewById(R.id.item_circlechat_setup_tv_job).setVisibility(View.GONE);
		}
	}
}
