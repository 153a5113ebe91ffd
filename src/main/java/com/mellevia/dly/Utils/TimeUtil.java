/*
 * Duration text helpers: getTimeDifference parses two timestamps and passes the gap in seconds to
 * intTimeToStr.
 */
package com.mellevia.dly.Utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 秒数转时长，如 1小时2分3秒
     */
    public static String intTimeToStr(long second) {
        // Worked example: 3723 gives 1小时2分3秒, 125 gives 2分5秒, 3600 gives 1小时0分0秒; minutes show
        // whenever hours do.
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(sec).append("秒");
        return sb.toString();
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）之间的时长，任一为空或格式不对时返回空串
     */
    public static String getTimeDifference(String beginTime, String endTime) {
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }
        // A new formatter per call, as SimpleDateFormat holds parse state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long diff = format.parse(endTime).getTime() - format.parse(beginTime).getTime();
            // Milliseconds are divided down to whole seconds, dropping the remainder.
            return intTimeToStr(diff / 1000);
        } catch (ParseException e) {
            return "";
        }
    }
}
