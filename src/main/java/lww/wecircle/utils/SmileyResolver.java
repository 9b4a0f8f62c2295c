/*
 * Maps a smiley index to a resource id by reading the static int field named smiley_ plus that
 * index on SmileyIds.
 */
package lww.wecircle.utils;

import java.lang.reflect.Field;

import lww.wecircle.SmileyIds;

public class SmileyResolver {

    public static int getSmileyResId(int index) throws IllegalAccessException, NoSuchFieldException {
        Field field = SmileyIds.class.getDeclaredField("smiley_" + index);
        // The field is static, so getInt ignores the object passed; an index with no such field
        // throws NoSuchFieldException.
        return field.getInt(SmileyIds.class);
    }
}
