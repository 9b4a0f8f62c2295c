/*
 * An enum singleton that holds the signed-in user's profile, school, merchant and session fields
 * and their unread counters. Every field is public, mutable and shared across the process. Java
 * serializes an enum constant by name only, so deserializing returns the same INSTANCE and does
 * not restore these fields.
 */
package lww.wecircle.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public enum UserInfo implements Serializable {
	INSTANCE;
	
	public String id; // 用户id
	public long login_valitime;
	public String sid;
	public String user_name; // 登录帐号
	public String UUID;
	public String user_id;
	public String nick_name; // 昵称
	public String avatar; // 头像
	public String industry_cover;
	public String company; // 公司名
	public String company_cover;
	public String job;
	public String card_name; // 名片姓名
	public String email;
	public String tel;
	public String job_cover;
	public String persion_voice_url; // 音频URL
	public String sex;
	public String schoolname;
	public String school_info_dept_name;//部门
	public String school_info_major_name; // 专业名
	/**
	 * The four school id fields start at -1, while the other int fields start at 0.
	 */
	public int school_info_dept_id = -1;// 院系编码
	public int school_info_major_id = -1; // 专业编码
	public int school_info_grade_id = -1; // 年级ID

	public int school_info_grade; // 年级
	public String school_info_classN; // 班级
	public int school_info_classid = -1; // 班级号
	public int interest_trade_size;
	public ArrayList<String> interest_trade_id;
	public ArrayList<String> interest_trade_name;
	public String local_token;// 本地token
	public String school_id;
	public String school_cover;
	public String is_open; // 是否开通商户信息
	public String business_id; // 商户ID号
	public String business_name; //开通商户信息昵称
	public String live_cover;// 居住地
	public String persion_bg_url;// 个人主页背景
	public String signa_ture;// 个性签名

	//unread number
	public int un_read_dynmreply_num;
	public int un_read_circleinvite_num; //圈通知
	public int un_read_circlenotice_num; //通知
	public int un_read_remai_num; // 未读@
	public int un_read_apply_num; // 未读验证好友
	public int un_read_chatdialog_num; // 聊天对话框

	/**
	 * Returns the one enum constant, so every caller reads and writes the same fields.
	 */
	public static UserInfo getInstance() {
		return INSTANCE;
	}

}
