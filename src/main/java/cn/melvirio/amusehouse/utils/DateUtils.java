/*
 * Gives the whole hours between two "yyyy-MM-dd HH:mm:ss" strings, for example 5,400,000 ms gives
 * "1" and −5,400,000 ms gives "-1".
 */
package cn.melvirio.amusehouse.utils;

import java.text.SimpleDateFormat;

public class DateUtils {

    /**
     * 距结束时间还有几小时，已过期时带 "-"
     */
    public static String getCurentHourgap(String endTime, String nowTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long gap = format.parse(endTime).getTime() - format.parse(nowTime).getTime();
            // Integer division truncates, and an end time that has already passed gets a leading
            // "-"; a parse failure returns "".
            return (gap < 0 ? "-" : "") + Math.abs(gap) / 3600000;
        } catch (Exception e) {
            return "";
        }
    }
}
