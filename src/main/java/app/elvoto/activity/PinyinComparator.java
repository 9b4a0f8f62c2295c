/*
 * Orders contacts by where the first matched character falls in each contact's pinyin, earlier
 * positions first. ContactFilterTask uses it to sort search hits.
 */
package app.elvoto.activity;

import java.util.Comparator;

import lww.wecircle.datamodel.ContactData;

/**
 * 按拼音排序
 */
class PinyinComparator implements Comparator {
    PinyinComparator(PhoneContactsActivity activity) {
        this.activity = activity;
    }

    final PhoneContactsActivity activity;

    // 按匹配首字符在拼音中的位置比较
    public int comparePinyin(ContactData o1, ContactData o2) {
        int r = 0;
        // If either matchPY is null, the pair compares as equal. A character missing from pinyin
        // gives -1, which sorts before any found position.
        if (o1.matchPY != null && o2.matchPY != null) {
            r = Integer.valueOf(o1.pinyin.indexOf(o1.matchPY.charAt(0)))
                    .compareTo(
                            Integer.valueOf(o2.pinyin
                                    .indexOf(o2.matchPY.charAt(0))));
        }
        return r;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        ContactData l = (ContactData) lhs;
        ContactData r = (ContactData) rhs;

        return comparePinyin(l, r);
    }

}
