/*
 * Formats the current time as a 14-digit stamp; Locale.US keeps the digits ASCII whatever the
 * device language.
 */
package com.gartavo.cyx_android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {
    /** 当前时间, 形如 20240131235959, 可作文件名 */
    public static String getDateTimeShort() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
