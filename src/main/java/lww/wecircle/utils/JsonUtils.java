/*
 * Typed JSON readers with defaults. Each getter returns defval when the object is null, the name
 * is null or empty, or the key is absent. Otherwise it calls JSONObject's typed getter, which
 * throws JSONException when the value cannot be converted. getValueOrDefault picks the getter from
 * the type held by an mObject default and wraps the result in a new mObject.
 */
package lww.wecircle.utils;

import lww.wecircle.datamodel.mObject;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static double getDoubleOrDefault(JSONObject json, String name, double defval) throws JSONException {
        // A key that is present but holds JSON null still goes to getDouble, so has() alone does
        // not guarantee a number.
        if (json != null && name != null && name.length() != 0 && json.has(name)) {
            return json.getDouble(name);
        }
        return defval;
    }

    public static int getIntOrDefault(JSONObject json, String name, int defval) throws JSONException {
        if (json != null && name != null && name.length() != 0 && json.has(name)) {
            return json.getInt(name);
        }
        return defval;
    }

    public static long getLongOrDefault(JSONObject json, String name, long defval) throws JSONException {
        if (json != null && name != null && name.length() != 0 && json.has(name)) {
            return json.getLong(name);
        }
        return defval;
    }

    public static String getStringOrDefault(JSONObject json, String name, String defval) throws JSONException {
        if (json != null && name != null && name.length() != 0 && json.has(name)) {
            return json.getString(name);
        }
        return defval;
    }

    public static boolean getBooleanOrDefault(JSONObject json, String name, boolean defval) throws JSONException {
        if (json != null && name != null && name.length() != 0 && json.has(name)) {
            return json.getBoolean(name);
        }
        return defval;
    }

    /**
     * defval must not be null, because it is dereferenced to choose the type. A default matching
     * none of the checks is returned unchanged. For example, a default holding Integer 5 with json
     * {"n":7} and name n gives a new mObject holding 7.
     */
    public static mObject<?> getValueOrDefault(JSONObject json, String name, mObject<?> defval) throws JSONException {
        if (defval.isString()) {
            // The casts rely on each isX check agreeing with the value's runtime type, or they
            // throw ClassCastException.
            defval = new mObject<String>(getStringOrDefault(json, name, (String) defval.getValue()));
        } else if (defval.isInt()) {
            defval = new mObject<Integer>(getIntOrDefault(json, name, (Integer) defval.getValue()));
        } else if (defval.isLong()) {
            defval = new mObject<Long>(getLongOrDefault(json, name, (Long) defval.getValue()));
        } else if (defval.isDouble()) {
            defval = new mObject<Double>(getDoubleOrDefault(json, name, (Double) defval.getValue()));
        } else if (defval.isBoolean()) {
            defval = new mObject<Boolean>(getBooleanOrDefault(json, name, (Boolean) defval.getValue()));
        }
        return defval;
    }

}
