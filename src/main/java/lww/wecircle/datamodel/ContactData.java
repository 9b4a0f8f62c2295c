/*
 * Holds one address-book contact, its phone numbers and the results of the last search run on it.
 * setName derives pinyin through UiTools.detectCharset and an upper-cased initial PY, and both
 * search methods depend on those values. isMatch and matchContact test name, PY and each phone
 * against name_pinyin_pattern and test pinyin against number_pattern. They store the matched text
 * in the match fields and remember the first matching phone. getSearchPhoneData returns that
 * phone, or else the cached first phone in the list.
 */
package lww.wecircle.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lww.wecircle.App.App;
import lww.wecircle.utils.UiTools;

/**
 * 联系人数据
 */
public class ContactData implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<PhoneData> phones = new ArrayList<PhoneData>();
	public String name;

	public String sex;
	public String signa_ture;
	public byte[] headimg;
	public String avatar;
	public String UserId;

	public String pinyin;
	public String PY;
	public int statu = 0;

	public int tag = 0;

	public String matchPhone;// 用来在搜索的时候进行匹配（只在符合条件的联系人中有值）
	public String matchPinyin;// 用来在搜索的时候进行匹配（只在符合条件的联系人中有值）
	public String matchName;
	public String matchPY;

	public boolean hasEnshrine;//默认false
	public String phone;// 搜索字符串匹配到的手机号（只在符合条件的联系人中有值）
	public int version;
	public boolean isEngilshName;

    /**
     * Returns false as soon as one phone lacks isInvite, otherwise true, so an empty phone list
     * also returns true.
     */
    public boolean hasInvite() {
        for(PhoneData phoneData : phones) {
            if(!phoneData.isInvite) {
                return false;
            }
        }
        return true;
    }

    /**
     * 和其它号码不同 这个号码是跟据搜索字符串计算出来的
     */
    private PhoneData searchPhoneData;
    /**
     * Taken from phones.get(0) on the first request and kept after that, so a phone that add later
     * puts at index 0 does not replace it.
     */
    private PhoneData defaultPhoneData;

	/**
	 * When the last search matched no phone, or no search has run, this falls back to the default
	 * phone, which may be null.
	 */
	public PhoneData getSearchPhoneData() {
        return searchPhoneData != null ? searchPhoneData : getDefaultPhoneData();
	}

    /**
     * Returns null when there are no phones; otherwise it returns the cached first entry.
     */
    public PhoneData getDefaultPhoneData() {
		if (!phones.isEmpty()) {
        	if(defaultPhoneData == null) {
        		defaultPhoneData = phones.get(0);
        	}
            return defaultPhoneData;
		}
        return null;
	}

    /**
     * PY is the first character of the derived pinyin, upper-cased: a pinyin of "zhang" gives "Z".
     * An empty pinyin would make substring throw. The search methods read pinyin and PY, so this
     * must run before either one.
     */
    public void setName( String value) {
        name = value;
        pinyin = UiTools.detectCharset(App.instance,value);
        PY = pinyin.substring(0, 1).toUpperCase();
    }

    /**
     * All match fields and searchPhoneData are cleared first, so results from an earlier search
     * cannot leak into this one. Each test is independent, and the result is true if any of name,
     * PY, pinyin or a phone yields a find.
     */
    public boolean isMatch(Pattern name_pinyin_pattern, Pattern number_pattern) {
        searchPhoneData = null;
        boolean ret = false;
        Matcher name_matcher = name_pinyin_pattern.matcher(name);
        Matcher pinyin_matcher = number_pattern.matcher(pinyin);
        Matcher PY_matcher = name_pinyin_pattern.matcher(PY);

        matchPhone = null;
        matchPinyin = null;
        matchPY = null;
        matchName = null;

        if(name_matcher.find()) {
            ret = true;
            matchName = name_matcher.group();
        }
        if(PY_matcher.find()) {
            ret = true;
            matchPY = PY_matcher.group();
        }
        if(pinyin_matcher.find()) {
            ret = true;
            matchPinyin = pinyin_matcher.group();
        }
        // Only the first phone that matches is recorded. The phone field is not reset above, so
        // when no number matches it keeps the value from an earlier search.
        for(PhoneData phoneData : phones) {
            Matcher phone_matcher = name_pinyin_pattern.matcher(phoneData.getPhone());
            if(phone_matcher.find()) {
                ret = true;
                matchPhone = phone_matcher.group();
                phone = phoneData.getPhone();
                searchPhoneData = phoneData;
                break;
            }
        }

        return ret;
    }

    /**
     * Differs from isMatch in two ways: pinyin is matched upper-cased, and it is tried only when
     * the initial PY does not match.
     */
    public boolean matchContact(Pattern name_pinyin_pattern,Pattern number_pattern) {
        searchPhoneData = null;
        boolean ret = false;
        Matcher name_matcher = name_pinyin_pattern.matcher(name);
        Matcher pinyin_matcher = number_pattern.matcher(pinyin.toUpperCase());
        Matcher PY_matcher = name_pinyin_pattern.matcher(PY);

        matchPhone = null;
        matchPinyin = null;
        matchPY = null;
        matchName = null;

        if(name_matcher.find()) {
            ret = true;
            matchName = name_matcher.group();
        }
        //首字母
        if(PY_matcher.find()) {
            ret = true;
            matchPY = PY_matcher.group();
        }
        //完整拼音（大写匹配）
        else if(pinyin_matcher.find()) {
            ret = true;
            // matchPinyin is the original-case prefix of pinyin with the same length as the
            // matched text, not the matched span itself. For pinyin "zhangsan" and a match "ZHANG"
            // (5 characters), it becomes "zhang".
            String tmp = pinyin_matcher.group();
            matchPinyin = pinyin.substring(0, tmp.length());
        }

        //遍历多个号码
        for(PhoneData phoneData : phones) {
            Matcher phone_matcher = name_pinyin_pattern.matcher(phoneData.getPhone());
            if(phone_matcher.find()) {
                ret = true;
                matchPhone = phone_matcher.group();
                phone = phoneData.getPhone();
                searchPhoneData = phoneData;
                break;
            }
        }

        return ret;
    }

    /**
     * A phone whose _id is smaller than the last entry's is put at the front, and any other phone
     * is appended. With ids [3,7], adding 5 gives [5,3,7] and adding 9 gives [3,7,9]. An empty
     * list simply appends.
     */
    public void add(PhoneData phoneData) {
        if(phones.size() != 0 && phoneData._id < phones.get(phones.size()-1)._id) {
            phones.add(0,phoneData);
        } else {
            phones.add(phoneData);
        }
    }

    /**
     * Returns the area of the first phone whose number equals the argument exactly, or a single
     * space when none does.
     */
    public String getAreaByPhone(String phone){
        for(PhoneData phoneData : phones) {
            if(phoneData.getPhone().equals(phone)) {
                return phoneData.area;
            }
        }
        return " ";
    }
}
