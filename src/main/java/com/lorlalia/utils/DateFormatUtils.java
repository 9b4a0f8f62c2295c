/*
 * Formats epoch milliseconds with a pattern, in the default locale and time zone.
 */
package com.lorlalia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
