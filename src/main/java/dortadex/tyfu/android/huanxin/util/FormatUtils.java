/*
 * Static helpers for display text: split and join comma-separated strings, parse a "yyyy-MM-dd
 * HH:mm:ss" time into epoch milliseconds, describe a time relative to the current clock, and
 * render byte counts with a unit. Formatters are created per call, so no state is shared between
 * calls.
 */
package dortadex.tyfu.android.huanxin.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FormatUtils {
    /**
     * 将字符串转为string list
     */
    public static List<String> StringToArrayList(String str) {
        // Empty pieces are skipped, so "a,,b," gives [a, b]; null input yields an empty list, not
        // null.
        ArrayList<String> stringlist = new ArrayList<String>();
        if (str != null) {
            String[] stringarray = str.split("\\,");
            for (int i = 0; i < stringarray.length; i++) {
                if (!stringarray[i].equals("")) {
                    stringlist.add(stringarray[i]);
                }
            }
            return stringlist;
        } else {
            return stringlist;
        }
    }


    /**
     * string list 转字符串
     */
    public static String ArrayListToString(List<String> list) {
        String string = "";
        StringBuilder resultstr = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            resultstr.append(list.get(i));
            // Commas go only between items, so [a, b] gives "a,b" and an empty list gives an empty
            // string.
            if (i !=list.size()-1){
                resultstr.append(",");
            }
        }
        string = resultstr.toString();
        return string;
    }

    public static long getTimeLong(String timeStr) throws Exception {
        // Parsing uses the default time zone; a string not matching the pattern throws
        // ParseException to the caller.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = dateformat.parse(timeStr);
        return date.getTime();
    }


    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    private static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;

    public static String getTimeStringFromNow(long time) {
        long now = System.currentTimeMillis();
        // A future time gives a negative count and falls to the last branch. For example, 7500
        // seconds shows 7500 / 3600 = 2 hours, while exactly 3600 seconds is not over an hour and
        // shows 60 minutes.
        long totalSeconds = (now - time) / 1000;
        if (totalSeconds > SECONDS_PER_DAY) {
            return getSimpleDate(new Date(time));
        } else if (totalSeconds > SECONDS_PER_HOUR) {
            return totalSeconds / SECONDS_PER_HOUR + "小时前";
        } else if (totalSeconds > SECONDS_PER_MINUTE) {
            return totalSeconds / SECONDS_PER_MINUTE + "分钟前";
        } else {
            return "刚刚";
        }

    }
    public static String getTimeStringFromEndTime(long endTime) {
        long now = System.currentTimeMillis();
        // Whole days left, rounded down: 2.5 days gives "2", and one day or less, even an end time
        // already passed, gives "1".
        long totalSeconds = (endTime - now) / 1000;
        if (totalSeconds > SECONDS_PER_DAY) {
            return totalSeconds / SECONDS_PER_DAY +"";
        } else {
            return "1";
        }

    }

    public static String getSimpleDate(Date date) {
        String result = "";
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        result = dateformat.format(date);
        return result;

    }

    /**
     * 根据字节长度获得文件大小
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is checked first because the "#.00" pattern would print it as ".00"; other sizes
        // are divided for the largest unit they reach, up to GB, so 1536 gives "1.50KB".
        if (size==0){
            fileSizeString = 0+"B";
        }else if (size < 1024L) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1024L * 1024) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            fileSizeString = df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSizeString;
    }

    public static String FormetFileSize(String size) {
        long sizeLong=0;
        try {
            // Unparseable text is logged and treated as 0, giving "0B".
            sizeLong=Long.parseLong(size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return FormetFileSize(sizeLong);
    }

}
