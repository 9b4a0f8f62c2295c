/*
 * Lists contacts in two states. In the normal state a row shows name, signature or phone, and an
 * action button chosen by the contact's statu. While searching, name and phone are drawn with the
 * matched part highlighted through ColorTextView. setSearchKeyword only toggles the state and does
 * not filter; rows come from whatever list setContacts last supplied. Each row caches its views in
 * a ContactHolder tag and is rebound in full on every getView call.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.PhoneData;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.ColorTextView;

public class ContactAdapter extends BaseAdapter {
    private boolean hasClickListener = false;
    private Context context;
    private LayoutInflater inflater;
    /** 联系人列表 **/
    private List<ContactData> contacts;
    /** 在ContactAdapter中并没有实际作用 */
    private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
    /**
     * True while a non-empty keyword is set; picks the PhoneData and the highlighted rendering
     * used in getView.
     */
    private boolean searching = false;
    View.OnClickListener clickListener;

    public ContactAdapter(Context context, List<ContactData> contacts, View.OnClickListener clickListener) {
        this.context = context;
        this.hasClickListener = clickListener != null;
        this.clickListener = clickListener;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
    }

    public ContactData getContact(int index) {
        return this.contacts.get(index);
    }

    /**
     * 设置列表是否显示搜索结果
     */
    public void setSearchKeyword(String keyword) {
        searching = (keyword != null && keyword.length() > 0);
    }

    public void setContacts(List<ContactData> contacts) {
        // Keeps the caller's list reference rather than a copy, then redraws.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null contacts list.
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types for statu 0 to 3 (recommend, added, add, no button). The list recycles a
        // view only into a row of the same type, so statu must stay in that range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // 列表展示状态：0、推荐 1、已添加 2、添加 3、不显示操作按钮
        return contacts.get(position).statu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactData cd;
        int type = getItemViewType(position);
        ContactHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_contact, null);
            holder = new ContactHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.head_image);
            holder.nameView = (ColorTextView) convertView.findViewById(R.id.contact_name);
            holder.signView = (ColorTextView) convertView.findViewById(R.id.contact_sign);
            holder.phoneView = (TextView) convertView.findViewById(R.id.con_tv);
            // Visibility is set only at inflation; this holds because a recycled view returns only
            // for rows of the same type. Types 1 and 2 show avatar and button, 3 only the avatar,
            // and 0 only the button.
            if (type == 1 || type == 2) {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.phoneView.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.phoneView.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.GONE);
                holder.phoneView.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        cd = contacts.get(position);
        DebugLog.logDebug("ContactsAdapter", "getview position=" + position + " cd.tag=" + cd.tag);
        PhoneData pd;
        // A search shows the number that matched, otherwise the contact's default number.
        if (searching) {
            pd = cd.getSearchPhoneData();
        } else {
            pd = cd.getDefaultPhoneData();
        }
        // 处理显示的姓名和电话
        if (searching && cd.matchPY != null) {
            // 匹配到拼音，匹配词可能包含部分名字，也有可能是全匹配
            try {
                // A pinyin match as long as the name highlights the whole name. Otherwise the
                // match's position in PY is reused as a position in name. For example, PY "zsf"
                // with matchPY "sf" gives index 1 and highlights name.substring(1, 3). An index
                // outside the name throws in substring, and the catch skips the highlight call.
                if (cd.matchPY != null && cd.matchPY.length() == cd.name.length()) {
                    holder.nameView.setMatchSubstring(cd.name, cd.name);
                } else {
                    int index = cd.PY.indexOf(cd.matchPY);
                    holder.nameView.setMatchSubstring(cd.name,
                            cd.name.substring(index, index + cd.matchPY.length()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (searching) {
            // Without a pinyin match, English names highlight the matched pinyin and other names
            // the matched name, a null match becoming empty.
            if (cd.isEngilshName) {
                holder.nameView.setMatchText(cd.name, cd.matchPinyin);
            } else {
                holder.nameView.setMatchText(cd.name, cd.matchName == null ? "" : cd.matchName);
            }
        }
        // Searching always puts the highlighted phone on the second line. Otherwise the name is
        // set plainly, types 1 to 3 show the signature and type 0 the phone.
        if (searching) {
            holder.signView.setMatchText(pd.getDisplayPhone(), pd.getHighlightSearchPhone(cd.matchPhone));
        } else {
            if (type == 1 || type == 2) {
                holder.signView.setText(cd.signa_ture);
            } else if (type == 3) {
                holder.signView.setText(cd.signa_ture);
            } else {
                holder.signView.setText(pd.getDisplayPhone());
            }
            holder.nameView.setText(cd.name);
        }
        //加载图像
        if (cd.avatar != null && cd.avatar.length() > 0) {
            if (!CommonUtils.isSameTag(holder.avatar, cd.avatar)) {
                ImageLoaderHelper.getInstance().displayImage(cd.avatar,
                        holder.avatar, R.drawable.user60_60, true, null);
            }
            holder.avatar.setTag(cd.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.user60_60);
            holder.avatar.setTag(null);
        }
        //设置性别
        if (cd.sex != null && cd.sex.length() > 0) {
            // "1" gives the male icon and any other non-empty value the female icon; empty or null
            // removes the drawable.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(cd.sex.equals("1") ? R.drawable.icon_man_s : R.drawable.icon_women_s, 0, 0, 0);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.nameView.setTag(cd);
        // One shared listener serves every button; for types 2 and 0 the tag gives it the clicked
        // row's ContactData.
        holder.phoneView.setOnClickListener(clickListener);
        if (type == 1) { //已添加
            holder.phoneView.setBackgroundResource(android.R.color.transparent);
            holder.phoneView.setText(context.getString(R.string.has_add));
            holder.phoneView.setEnabled(false);
            holder.phoneView.setTextColor(context.getResources().getColor(R.color.tag_textcolor_gray));
        } else if (type == 2) { // 添加
            holder.phoneView.setBackgroundResource(R.drawable.blue_s);
            holder.phoneView.setText(context.getString(R.string.add));
            holder.phoneView.setTextColor(context.getResources().getColor(R.color.white));
            holder.phoneView.setTag(cd);
            holder.phoneView.setEnabled(true);
            if(cd.tag == 2){
                holder.phoneView.setText(context.getString(R.string.wait_for_confirm));
                holder.phoneView.setEnabled(false);
            }
        } else if (type == 3) {
            holder.phoneView.setVisibility(View.GONE);
        } else {
            holder.phoneView.setBackgroundResource(R.drawable.blue_s);
            holder.phoneView.setTextColor(context.getResources().getColor(R.color.white));
            holder.phoneView.setText(context.getString(R.string.recommand));
            holder.phoneView.setTag(cd);
        }
        return convertView;
    }

}
