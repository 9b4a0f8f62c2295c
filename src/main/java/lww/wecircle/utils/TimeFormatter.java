/*
 * Turns Unix timestamps into display text, either as absolute date labels or as relative phrases
 * such as yesterday, hours ago or just now. Each entry point parses the timestamp and formats it
 * with a SimpleDateFormat created for that call, in the default time zone. It cuts the result into
 * year, month, day and clock fields by position or by splitting, then passes them to
 * formatDateText or formatAgo. Those two choose Chinese-style or English-style wording from
 * App.getLanguage(). formatRelativeTime returns the text, while setRelativeTime applies the same
 * rules to a TextView and highlights date-style results.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.widget.TextView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lww.wecircle.App.App;
import lww.wecircle.R;

public class TimeFormatter {
    /**
     * Indexed by month number minus one, so month 3 maps to index 2, "Mar."; formatDateText checks
     * the 1..12 range before indexing.
     */
    public static final String[] MONTH_ABBREVIATIONS = new String[]{
            "Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.",
            "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."
    };

    public static long secondsToMillis(int timestamp) {
        // Widens to long before multiplying, so 3,000,000 seconds becomes 3,000,000,000 ms, which
        // is beyond the int range, without overflow.
        return 1000L * (long) timestamp;
    }

    public static String formatTimestampSeconds(Context context, int timestamp) {
        // Positions 0-4, 5-7 and 8-10 of the yyyy-MM-dd HH:mm:ss text give year, month and day,
        // and 11-16 give HH:mm. The date label is placed directly before the clock with no
        // separator, so a time from today yields only HH:mm. If a step throws, whatever was built
        // so far is returned: null, or just HH:mm when the label step failed.
        String time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            String dateTime = sdf.format(new Timestamp(secondsToMillis(timestamp)));
            time = dateTime.substring(11, 16);
            String dateText = formatDateLabel(context, dateTime.substring(0, 4),
                    dateTime.substring(5, 7), dateTime.substring(8, 10));
            time = dateText + time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatTimestampMillis(Context context, long timestamp) {
        // Works like formatTimestampSeconds but puts a space between label and clock, so a time
        // from today comes out as a space followed by HH:mm.
        String time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            String timeString = String.valueOf(timestamp);
            // A value with exactly 10 decimal characters is taken as seconds and scaled to
            // milliseconds; any other length is used as milliseconds.
            if (timeString.length() == 10) {
                timestamp *= 1000;
            }
            String dateTime = sdf.format(new Timestamp(timestamp));
            time = dateTime.substring(11, 16);
            String dateText = formatDateLabel(context, dateTime.substring(0, 4),
                    dateTime.substring(5, 7), dateTime.substring(8, 10));
            time = dateText + " " + time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatRelativeTime(Context context, String time, int biaozhi) {
        // Takes seconds since the epoch as a string; null, empty or the literal "null" yields "".
        // Elapsed time picks the wording. A year or more (365-day years) gives the full date with
        // year. Two to 365 days gives month and day, adding the year only when the calendar year
        // differs. One to two days gives HH:mm plus yesterday when the day-of-month numbers differ
        // by one. Under a day gives hours, minutes or seconds ago. biaozhi 0 separates parts with
        // a space; any other value uses a newline.
        String lukTime = "";
        if (time != null && time.length() != 0 && !time.equals("null")) {

            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Elapsed seconds. A future timestamp makes this negative, fails every positive check
            // below and ends at just now. A non-numeric string throws NumberFormatException to the
            // caller.
            long absTime = System.currentTimeMillis() / 1000 - Long.parseLong(time);
            String currentTime = timeFormat.format(new Date(System.currentTimeMillis()));
            String currentValue[] = currentTime.split(" ");
            String currentData[] = (currentValue[0]).split("-");
            String currentFullTime[] = (currentValue[1]).split(":");
            String dataTime = toDateTimeString(time);
            String dataValue[] = dataTime.split(" ");
            String dataDate[] = dataValue[0].split("\\-");
            String dataFullTime[] = dataValue[1].split(":");

            // Strips leading zeros so month and day print as 7 rather than 07; the pattern only
            // touches the start, so 10 stays 10.
            dataDate[1] = dataDate[1].replaceFirst("^0*", "");
            dataDate[2] = dataDate[2].replaceFirst("^0*", "");
            // 计算相差年数
            int between_years = (int) (absTime / 60 / 60 / 24 / (365));
            StringBuffer date = new StringBuffer();
            // 相差年份大于等于1
            if (between_years > 0) {
                date = date.append(formatDateText(context, dataDate[1],
                        dataDate[2], dataDate[0], 0, biaozhi));
                lukTime = new StringBuffer(date).toString();
            }
            // 不满一年时
            else {
                // 计算相差天数
                int between_days = (int) (absTime / 60 / 60 / 24);
                // Division truncates, so exactly 172,800 seconds (2 days) lands here, while
                // 172,799 seconds falls to the one-day branch.
                if (between_days >= 2 && between_days <= 365) {
                    int between_yearsTime = Integer.parseInt(currentData[0])
                            - Integer.parseInt(dataDate[0]);
                    // 今年以前的
                    if (between_yearsTime >= 1) {
                        date = date.append(formatDateText(context, dataDate[1],
                                dataDate[2], dataDate[0], 0, biaozhi));
                        lukTime = new StringBuffer(date).toString();
                    }
                    // 今年内的
                    else {
                        date = date.append(formatDateText(context, dataDate[1],
                                dataDate[2], "", 0, biaozhi));
                        lukTime = date.toString();

                    }
                } else if (between_days > 0 && between_days < 2) {
                    // Only the day-of-month numbers of now and of the timestamp are compared.
                    int dayDiff = ((Integer.parseInt(currentData[2])) - (Integer
                            .parseInt(dataDate[2])));
                    if (dayDiff == 1) {
                        date = date.append(dataFullTime[0] + ":" + dataFullTime[1])
                                .append(biaozhi == 0 ? " " : "\n")
                                .append(context.getResources().getString
                                        (R.string.yesterday));
                        lukTime = date.toString();
                    } else {
                        date = date.append(formatDateText(context, dataDate[1],
                                dataDate[2], "", 0, biaozhi));
                        lukTime = new StringBuffer(date).toString();
                    }
                } else {
                    // Under one day: 5,400 seconds gives 1 hour, shown through formatAgo unless
                    // the day-of-month numbers differ by one, in which case it reads as HH:mm
                    // yesterday.
                    int between_hours = (int) (absTime / 60 / 60);
                    if (between_hours > 0) {
                        int dayDiff = ((Integer.parseInt(currentData[2])) - (Integer
                                .parseInt(dataDate[2])));
                        if (dayDiff == 1) {
                            date = date.append(dataFullTime[0] + ":" + dataFullTime[1])
                                    .append(biaozhi == 0 ? " " : "\n")
                                    .append(context.getResources().getString
                                            (R.string.yesterday));
                            lukTime = date.toString();
                        } else {
                            date = formatAgo(context, between_hours, 2);
                            lukTime = date.toString();
                        }
                    } else {
                        // For example, 150 seconds gives 2 minutes; exactly 0 seconds falls
                        // through to just now.
                        int between_minutes = (int) (absTime / 60);
                        if (between_minutes > 0) {
                            date = formatAgo(context, between_minutes, 1);
                            lukTime = date.toString();

                        } else {
                            int between_seconds = (int) (absTime);

                            if (between_seconds > 0) {
                                date = formatAgo(context, between_seconds, 0);
                                lukTime = date.toString();

                            }
                            else {
                                lukTime = context.getResources().getString(
                                        R.string.just_now);

                            }
                        }
                    }
                }
            }
        }

        return lukTime;

    }

    public static String formatDateLabel(Context context, String year, String month,
                                         String day) {
        // Compares the given year, month and day text with today. The same year and month gives ""
        // for today, yesterday for one day earlier, and month and day otherwise, including for a
        // later day, whose difference is negative. An earlier year adds the year, and a later year
        // gives month and day only. Year and month are compared as text, so callers must pad them
        // like yyyy-MM-dd, for example "03" rather than "3".
        String dateText = null;
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String currTime = sdf0.format(new Date());
        String currYear = currTime.substring(0, 4);
        String currMonth = currTime.substring(5, 7);
        String currDay = currTime.substring(8, 10);
        if (currYear.equals(year) && month.equals(currMonth)) {
            switch (Integer.parseInt(currDay) - Integer.parseInt(day)) {
                case 0:
                    dateText = "";
                    break;
                case 1:
                    dateText = context.getResources().getString(R.string.yesterday);
                    break;
                default:
                    dateText = formatDateText(context, month, day, "", 0, 0);
                    break;
            }
        } else if (Integer.parseInt(currYear) - Integer.parseInt(year) >= 1) {
            dateText = formatDateText(context, month, day, year, 0, 0);
        } else {
            dateText = formatDateText(context, month, day, "", 0, 0);
        }
        return dateText;
    }

    private static String formatDateText(Context context, String Month,
                                         String Date, String year, int bianhao, int biaozhi) {
        // Language code "0" selects the Chinese layout, which uses the month, day and year string
        // resources as unit suffixes. bianhao 0 puts the month first there, and any other value
        // puts the day first. Any other language code selects English order, the day followed by
        // the month abbreviation. A month outside 1..12 returns "", and non-numeric month text
        // throws NumberFormatException.
        StringBuilder dateText = new StringBuilder();
        String language = "";
        if (App.getLanguage().equals("0")) {
            language = "CN";
        } else {
            language = "US";
        }
        int monthNum = Integer.parseInt(Month);
        if (monthNum > 0 && monthNum <= MONTH_ABBREVIATIONS.length) {
            if (language.equals("CN")) {
                if (bianhao == 0) {
                    dateText.append(Month)
                            .append(context.getResources().getString(R.string.month))
                            .append(Date)
                            .append(context.getResources().getString(R.string.day));
                    // Unlike the English branch, this does not check for null, so year must be
                    // non-null here; callers pass "" to omit it.
                    if (year.length() > 0) {
                        dateText.append(biaozhi == 0 ? " " : "\n")
                                .append(year).append
                                (context.getResources().getString(R.string.year));
                    }
                } else {
                    dateText.append(Date)
                            .append(context.getResources().getString(R.string.day))
                            .append(Month)
                            .append(context.getResources().getString(R.string.month));
                    if (year.length() > 0) {
                        dateText.append(biaozhi == 0 ? " " : "\n")
                                .append(year).append
                                (context.getResources().getString(R.string.year));
                    }
                }
            } else {
                dateText.append(Date).append(" ")
                        .append(MONTH_ABBREVIATIONS[monthNum - 1]);
                if (year != null && year.length() > 0) {
                    // The English year follows ", " for biaozhi 0, while the Chinese layout uses a
                    // plain space.
                    dateText.append(biaozhi == 0 ? ", " : "\n").append(year);
                }
            }
        }
        return dateText.toString();
    }

    public static String toDateTimeString(String time) {
        // Converts seconds-since-epoch text to yyyy-MM-dd HH:mm:ss; null gives "" and non-numeric
        // text throws NumberFormatException. The relative-time methods split this output on space,
        // dash and colon.
        if (time == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Timestamp(Long.parseLong(time) * 1000));
    }



    /*
         * 时间换算方法
         * 
         * @param num_date 时间 type为0时这里是秒， type为1这里是分钟， type为2这里是小时
         * @param type 0表示秒 1表示分钟 2表示小时
         */
    public static StringBuffer formatAgo(Context context,
                                         int num_date, int type) {
        // A type other than 0, 1 or 2 returns an empty buffer.
        StringBuffer status = new StringBuffer();
        String language = "";
        if (App.getLanguage().equals("0")) {
            language = "CN";
        } else {
            language = "US";
        }
        // 先判断语言 是中文才可以用 是英文的话就是 num+1 单词 who ago组成
        if (language.equals("CN")) {
            switch (type) {
                case 0:// 秒
                    // The Chinese form puts the unit string directly after the number, with no
                    // space and no plural.
                    status.append(String.valueOf(num_date)).append(
                            context.getResources().getString(R.string.seconds_ago));
                    break;
                case 1:// 分钟
                    status.append(String.valueOf(num_date)).append(
                            context.getResources().getString(R.string.minutes_ago));
                    break;
                case 2:// 小时
                    status.append(String.valueOf(num_date)).append(
                            context.getResources().getString(R.string.hours_ago));
                    break;
            }
        } else {

            switch (type) {
                case 0:// 秒
                    // The English form is the number, a space, the unit string, an s when the
                    // count is above 1, then " ago"; so 1 has no s and 3 does.
                    status.append(String.valueOf(num_date)).append(" ").append(
                            context.getResources().getString(R.string.seconds_ago))
                            .append(num_date > 1 ? "s" : "").append(" ago");
                    break;
                case 1:// 分钟
                    status.append(String.valueOf(num_date)).append(" ").append(
                            context.getResources().getString(R.string.minutes_ago))
                            .append(num_date > 1 ? "s" : "").append(" ago");
                    break;
                case 2:// 小时
                    status.append(String.valueOf(num_date)).append(" ").append(
                            context.getResources().getString(R.string.hours_ago))
                            .append(num_date > 1 ? "s" : "").append(" ago");
                    break;
            }
        }
        return status;
    }

    public static void setRelativeTime(Context context, TextView tv_ago,
                                       String time, int biaozhi) {
        // Follows the formatRelativeTime rules, with three differences. Chinese dates use
        // day-first order (bianhao 1). Month and day keep their leading zeros. Only date-style
        // results are highlighted afterwards. The one-to-two-day yesterday form and every
        // under-a-day result set the text and return before highlighting. Null, empty or "null"
        // input leaves the view unchanged.
        if (time != null && time.length() != 0 && !time.equals("null")) {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long absTime = System.currentTimeMillis() / 1000 - Long.parseLong(time);
            String currentTime = date.format(new Date(System.currentTimeMillis()));
            String currentValue[] = currentTime.split(" ");
            String currentData[] = (currentValue[0]).split("-");
            String currentFullTime[] = (currentValue[1]).split(":");
            String dataTime = toDateTimeString(time);
            String dataValue[] = dataTime.split(" ");
            String dataDate[] = dataValue[0].split("\\-");
            String dataFullTime[] = dataValue[1].split(":");
            StringBuffer status = new StringBuffer();

            // 计算相差年数
            int between_years = (int) (absTime / 60 / 60 / 24 / (365));
            // 相差年份大于等于1
            if (between_years > 0) {

                status = status.append(formatDateText(context, dataDate[1],
                        dataDate[2], dataDate[0], 1, biaozhi));

            }
            // 不满一年时
            else {
                // 计算相差天数
                int between_days = (int) (absTime / 60 / 60 / 24);
                if (between_days >= 2 && between_days <= 365) {
                    int between_yearsTime = Integer.parseInt(currentData[0])
                            - Integer.parseInt(dataDate[0]);
                    // 今年以前的
                    if (between_yearsTime >= 1) {
                        status = new StringBuffer(formatDateText(context,
                                dataDate[1], dataDate[2], dataDate[0], 1, biaozhi));

                    }
                    // 今年内的
                    else {
                        status = new StringBuffer(formatDateText(context,
                                dataDate[1], dataDate[2], "", 1, biaozhi));
                    }
                } else if (between_days > 0 && between_days < 2) {
                    int dayDiff = ((Integer.parseInt(currentData[2])) - (Integer
                            .parseInt(dataDate[2])));
                    if (dayDiff == 1) {
                        // "yesterday" texts are shown without highlighting
                        tv_ago.setText(new StringBuffer().append(dataFullTime[0] + ":" + dataFullTime[1]).append(biaozhi == 0 ? " " : "\n").append(context.getResources().getString(R.string.yesterday)).toString());
                        return;
                    } else {
                        status = new StringBuffer(formatDateText(context,
                                dataDate[1], dataDate[2], "", 1, biaozhi));
                    }
                } else {
                    int between_hours = (int) (absTime / 60 / 60);
                    if (between_hours > 0) {
                        int dayDiff = ((Integer.parseInt(currentData[2])) - (Integer
                                .parseInt(dataDate[2])));
                        if (dayDiff == 1) {
                            status = new StringBuffer().append(dataFullTime[0] + ":" + dataFullTime[1]).append(biaozhi == 0 ? " " : "\n").append(context.getResources().getString(R.string.yesterday));

                        } else {
                            status = formatAgo(context, between_hours, 2);
                        }
                    } else {
                        int between_minutes = (int) (absTime / 60);
                        if (between_minutes > 0) {
                            status = formatAgo(context, between_minutes, 1);

                        } else {
                            int between_seconds = (int) (absTime);

                            if (between_seconds > 0) {
                                status = formatAgo(context, between_seconds, 0);

                            }
                            else {
                                status = new StringBuffer().append(context
                                        .getResources().getString(
                                                R.string.just_now));

                            }
                        }
                    }
                    // relative times within a day are shown without highlighting
                    tv_ago.setText(status.toString());
                    return;
                }
            }
            tv_ago.setText(status.toString());
            // Reached only for the year-old, two-to-365-day and non-yesterday one-day cases.
            // Passes the day-of-month text and the dem13sp size in pixels to
            // UiTools.highlightText.
            UiTools.highlightText(context, tv_ago, dataDate[2], -1,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.dem13sp), 1, false,
                    null);
        }

    }

    public static String toDateString(String time) {
        // Same conversion as toDateTimeString but gives only yyyy-MM-dd; null gives "".
        if (time == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Timestamp(Long.parseLong(time) * 1000));
    }
}
