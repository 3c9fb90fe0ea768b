/*
 * Static helpers for input validation (phone, email, URL, JSON, number, password length), for
 * parsing timestamps in two date-time formats and for formatting a second count as a clock string.
 * The validators that call Pattern.matches require the whole string to match the platform pattern,
 * not just a substring.
 */
package com.evnovio.rocago.util;

import android.util.Patterns;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextUtil {
    private static final String REGEX_MOBILE = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
    private static final String fmt               = "yyyy-MM-dd HH:mm:ss";
    private static final String fmt2               = "yyyy-MM-dd HH:mm";
    private static       DateFormat dateFormat = new SimpleDateFormat ( fmt );
    private static       DateFormat dateFormat2 = new SimpleDateFormat ( fmt2 );
    public static final String TODAY = "今天";
    public static final String TOMORROW = "明天";
    public static final String AFTER_TOMORROW = "后天";

    public static boolean isMobile(String mobile) {
        return Pattern.matches(android.util.Patterns.PHONE.pattern(), mobile);
    }

    public static boolean isEmpty(String text){
        return text==null || text.length()==0;
    }

    /**
     * Accepts lengths 6 to 12 inclusive; for example "abc123" (6) passes and "abc12" (5) fails,
     * and a null argument throws.
     */
    public static boolean isLegalPassword(String text){
        return text.length()>5 && text.length()<13;
    }

    public static boolean isUrl(String text){
        return !isEmpty(text)&&Pattern.matches(android.util.Patterns.WEB_URL.pattern(), text);
    }

    public static boolean isEmail(String text){
        return Pattern.matches(Patterns.EMAIL_ADDRESS.pattern(), text);
    }

    /**
     * Returns true when the text parses as a JSON object, or failing that as a JSON array, so
     * "[1,2]" is accepted after the object parse fails.
     */
    public static boolean isJson(String text){
        try {
            new JSONObject(text);
        }catch (JSONException e){
            try {
                new JSONArray(text);
            }catch (JSONException e1){
                return false;
            }
        }
        return true;
    }

    /**
     * Anything Float.parseFloat accepts counts, including forms such as "1e3" or "NaN"; a null
     * argument throws inside the try, is caught, and yields false.
     */
    public static boolean isDecimal(String text){
        boolean decimal = false;
        try {
            Float.parseFloat(text);
            decimal = true;
        }catch (Exception e){
        }
        return decimal;
    }

    /**
     * Maps a day offset of 0, 1 or 2 to the today, tomorrow or day-after labels; any other offset
     * gives an empty string.
     */
    private static String showDateDetail(int intervalDay) {
        String displayDateDetail;

        switch (intervalDay) {
            case 0:
                displayDateDetail = TODAY;
                break;
            case 1:
                displayDateDetail = TOMORROW;
                break;
            case 2:
                displayDateDetail = AFTER_TOMORROW;
                break;
            default:
                displayDateDetail = "";
                break;
        }
        return displayDateDetail;
    }

    /**
     * 给定字符串的格式:yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd HH:mm
     */
    public static long getTimeStamp ( String timeInString ) {
        // Zero doubles as the failure marker: when the seconds format fails, the minutes-only
        // format is tried, and zero is returned if neither parses.
        long timeInMillisecond = 0;
        try {
            timeInMillisecond = dateFormat.parse ( timeInString ).getTime ();
        } catch ( ParseException e ) {
            e.printStackTrace ();
        }
        if (timeInMillisecond==0){
            try {
                timeInMillisecond = dateFormat2.parse ( timeInString ).getTime ();
            } catch ( ParseException e ) {
                e.printStackTrace ();
            }
        }
        return timeInMillisecond;
    }

    /**
     * Splits the count into hours, minutes and seconds and pads each to two digits; 3725 gives
     * "01:02:05", while 125 has no hour part and gives "02:05".
     */
    public static String secondToReadable ( int second ) {
        int sec = second%60;
        int min = second%3600/60;
        int hour = second /3600;
        return hour>0 ? ""+(hour>9 ? hour:"0"+hour)+":"+(min>9 ? min:"0"+min)+":"+(sec>9 ? sec : "0"+sec):
               ""+(min>9 ? min:"0"+min)+":"+(sec>9 ? sec : "0"+sec);
    }
}
