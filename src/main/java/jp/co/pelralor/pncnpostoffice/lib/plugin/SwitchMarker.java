/*
 * Decides whether a marker or icon name should get a "_close" suffix, based on the current device
 * time, the kind of day, and a fixed year-end table for each service. getMarker and getIcon read
 * the clock and build three inputs: an HHMM string, a day code from "1" to "7", and a
 * year/month/day map. They then ask checkNewYear and checkTime, which hands the opening-hours
 * string to DatePeriod. Both return the name unchanged when the "OpeningTimeSwitch" preference is
 * off or the opening-time input is null. The service codes below key both the year-end table and
 * the opening-hours map.
 */
package jp.co.pelralor.pncnpostoffice.lib.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.lib.attribute.DatePeriod;
import jp.co.pelralor.pncnpostoffice.lib.calendar.Calendar;

/**
 * 現在の時刻によってマーカーアイコンを切り替えるクラス
 *
 */
public class SwitchMarker {
    /**
     * These codes are public and non-final, and they are read at call time. Reassigning one
     * changes the key used both by checkNewYear's table and by getMarker's opening-hours lookup.
     */
    static public String YUUBIN = "0103";
    static public String YUUYUU = "0104";
    static public String YUUCHO = "0105";
    static public String ATM    = "0106";
    static public String HOKEN  = "0107";
    
    /**
     * 年末年始判定
     * 
     * @param date 日付マップ、日付を{year,month,day}のハッシュマップで渡す。
     * @param service サービス区分（ex:'0103':ゆうびん）
     * @return true:年末年始、false:年末年始以外
     */
    public static boolean checkNewYear(Map<String, ?> date, String service) {
        // Starts as true so that the early returns inside the loop report a year-end match. It is
        // set to false only after the loop finds nothing.
        boolean rtnValid = true;
        // The table is rebuilt on every call. Each entry is a list of maps holding month, day and
        // name, plus an optional year.
        Map<String, List<Map<String, Object>>> newyearday = new HashMap<String, List<Map<String, Object>>>();
        List<Map<String, Object>> newyeardaycommon = new ArrayList<Map<String, Object>>();
        Map<String, Object> noneYear = new HashMap<String, Object>();
        noneYear.put("month", 12);
        noneYear.put("day", 31);
        noneYear.put("name", "大晦日");
        newyeardaycommon.add(noneYear);
        noneYear = new HashMap<String, Object>();
        noneYear.put("month", 1);
        noneYear.put("day", 1);
        noneYear.put("name", "元旦");
        newyeardaycommon.add(noneYear);
        noneYear = new HashMap<String, Object>();
        noneYear.put("month", 1);
        noneYear.put("day", 2);
        noneYear.put("name", "お正月");
        newyeardaycommon.add(noneYear);
        noneYear = new HashMap<String, Object>();
        noneYear.put("month", 1);
        noneYear.put("day", 3);
        noneYear.put("name", "お正月");
        newyeardaycommon.add(noneYear);

        // These three codes share one list instance, so they have the same year-end days.
        newyearday.put(YUUBIN, newyeardaycommon); //重複しているけど
        newyearday.put(YUUCHO, newyeardaycommon); //重複しているけど
        newyearday.put(HOKEN, newyeardaycommon); //重複しているけど
        
        // Every ATM entry has a year key, so it matches only in that year. The ATM list also has
        // no month-12 entry, unlike the common list.
        List<Map<String, Object>> atmnewyearday = new ArrayList<Map<String, Object>>();
        Map<String, Object> yearDay = new HashMap<String, Object>();
        yearDay.put("year", 2013);
        yearDay.put("month", 1);
        yearDay.put("day", 1);
        yearDay.put("name", "元旦");
        atmnewyearday.add(yearDay);
        yearDay = new HashMap<String, Object>();
        yearDay.put("year", 2013);
        yearDay.put("month", 1);
        yearDay.put("day", 2);
        yearDay.put("name", "お正月");
        atmnewyearday.add(yearDay);
        yearDay = new HashMap<String, Object>();
        yearDay.put("year", 2013);
        yearDay.put("month", 1);
        yearDay.put("day", 3);
        yearDay.put("name", "お正月");
        atmnewyearday.add(yearDay);
        newyearday.put(ATM, atmnewyearday);
        
        // An empty list means the loop never runs, so this service always gets false.
        List<Map<String, Object>> yuuyuunewnewyearday = new ArrayList<Map<String, Object>>();
        newyearday.put(YUUYUU, yuuyuunewnewyearday);        
        
        // Values are parsed through toString, so Integer and String values both work. A missing
        // key gives null and throws NullPointerException.
        int year = Integer.parseInt(date.get("year").toString());
        int month = Integer.parseInt(date.get("month").toString());
        int day = Integer.parseInt(date.get("day").toString());
        // A service code that is not in the table yields null here, and days.size() then throws.
        List<Map<String, Object>> days = newyearday.get(service); 

        for (int i=0; i < days.size(); i++) {
        	Map<String, Object> item = days.get(i);

            // The name field is never compared; only month, day and, where present, year decide a
            // match.
            if (Integer.parseInt(item.get("month").toString()) == month &&
            		Integer.parseInt(item.get("day").toString()) == day) {
                //日付一致
                if (item.containsKey("year")) {
                    // For example, an ATM entry with year 2013 and a query with the same month and
                    // day but year 2014 falls through to continue and keeps searching.
                    if (Integer.parseInt(item.get("year").toString()) ==
                        year) {
                        return rtnValid; //年末年始
                    } else {
                        //年が異なる同月日の休日の場合もあるので検索続行
                        continue;
                    }
                } else {
                    return rtnValid; //年末年始
                }
            }
        }
        rtnValid = false;

        return rtnValid;
    }

    /**
     * 営業時間判定
     * 
     * @param time 時刻文字列 ex:1400
     * @param weekday 曜日を指定する。1:日曜～7:土曜
     * @param attribute 営業時間属性文字列
     * @return true:営業時間内、false:営業時間外
     */
    public static boolean checkTime(String time, String weekday, String attribute) {
        // How the attribute string is parsed, and how time and weekday are compared, is left
        // entirely to DatePeriod.
        DatePeriod period = new DatePeriod(attribute);

        return period.isBetween(time, weekday);
    }

    /**
     * マーカー種別判定
     * 営業時間ならそのまま、営業時間外なら_closeをつける 
     * 
     * @param context
     * @param marker マーカー名
     * @param openingTimeAll サービス区分ごとの営業時間
     * @param regularService サービス名のリスト
     * @return マーカー種別文字列
     */
    public static String getMarker(Context context, String marker, Map<String, ?> openingTimeAll, List<String> regularService) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference defaults to true when it has never been set. If it is false, or no
        // opening hours are given, the marker comes back unchanged.
        if (prefs.getBoolean("OpeningTimeSwitch", true) && openingTimeAll != null) {
        
        	GregorianCalendar calendar = new GregorianCalendar();
        
        	// ----- 現在時刻（24時間表記）
        	int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        	int min = calendar.get(GregorianCalendar.MINUTE);
        	// Packs the time as HHMM; for example, 9:05 gives 905, which the "%04d" format later
        	// turns into "0905".
        	int jikoku = (hour * 100) + min;
        
        	// ----- 曜日区分
        	Calendar calendarUtil = new Calendar();
        	// Holiday is grouped with Sunday as "1". If getDateType returns a value matching none
        	// of the branches, hiwari stays null and is passed to checkTime as null.
        	int week = calendarUtil.getDateType(calendar.getTime());
        	String hiwari = null;
        	if (week == Calendar.Monday) 		hiwari = "2"; // 月
        	else if (week == Calendar.Tuesday) 	hiwari = "3"; // 火
        	else if (week == Calendar.Wednesday)hiwari = "4"; // 水
        	else if (week == Calendar.Thursday) hiwari = "5"; // 木
        	else if (week == Calendar.Friday) 	hiwari = "6"; // 金
        	else if (week == Calendar.Saturday) hiwari = "7"; // 土
        	else if (week == Calendar.Sunday ||
        			 week == Calendar.Holiday)	hiwari = "1"; // 日

        	// 日付判定用
        	int year = calendar.get(GregorianCalendar.YEAR);
            // GregorianCalendar months are zero-based, so +1 brings them in line with the table's
            // 1–12 months.
            int month = calendar.get(GregorianCalendar.MONTH) + 1;
            int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
            Map<String, Object> date = new HashMap<String, Object>();
            date.put("day", day);
            date.put("month", month);
            date.put("year", year);
        	
            // Maps the lowercase names in regularService to codes. A name that is not listed gives
            // a null code, which is looked up as is.
            Map<String, String> serviceNames = new HashMap<String, String>();
            serviceNames.put("yuubin", SwitchMarker.YUUBIN);
            serviceNames.put("yuuyuu", SwitchMarker.YUUYUU);
            serviceNames.put("yuucho", SwitchMarker.YUUCHO);
            serviceNames.put("atm", SwitchMarker.ATM);
            serviceNames.put("hoken", SwitchMarker.HOKEN);

            // If any one service is open right now, the plain marker is returned. Returning on the
            // first match means list order does not change the result.
            for (int i=0; i < regularService.size(); i++) {
                String service = regularService.get(i);
                String serviceCode = serviceNames.get(service);
                if (openingTimeAll.containsKey(serviceCode)) {
                    String val = openingTimeAll.get(serviceCode).toString();
                    if ((checkNewYear(date, serviceCode) == false) && //年末年始判定
                        val != null &&
                        checkTime(String.format("%04d", jikoku), hiwari, val) ) { //平日営業時間判定
                        return marker;
                    }
                }
            }
            // Reached when no service is open, including when regularService is empty; for
            // example, "pin" becomes "pin_close".
            marker = String.format("%s_close", marker);
        }
        return marker;
    }
    /**
     * アイコン種別判定
     * 営業時間ならそのまま、営業時間外なら_closeをつける。
     * 
     * @param context
     * @param icon アイコン名。営業時間外は_closeが付く。
     * @param time 営業時間
     * @param service サービス区分
     * @return アイコン文字列
     */
    public static String getIcon(Context context, String icon, String time, String service) {
    	// Follows the same steps as getMarker, but for a single service whose opening-hours string
    	// is passed in directly.
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("OpeningTimeSwitch", true) && time != null) {
        
        	GregorianCalendar calendar = new GregorianCalendar();
        
        	// ----- 現在時刻（24時間表記）
        	int hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        	int min = calendar.get(GregorianCalendar.MINUTE);
        	int jikoku = (hour * 100) + min;
        
        	// ----- 曜日区分
        	Calendar calendarUtil = new Calendar();
        	int week = calendarUtil.getDateType(calendar.getTime());
        	String hiwari = null;
        	if (week == Calendar.Monday) 		hiwari = "2"; // 月
        	else if (week == Calendar.Tuesday) 	hiwari = "3"; // 火
        	else if (week == Calendar.Wednesday)hiwari = "4"; // 水
        	else if (week == Calendar.Thursday) hiwari = "5"; // 木
        	else if (week == Calendar.Friday) 	hiwari = "6"; // 金
        	else if (week == Calendar.Saturday) hiwari = "7"; // 土
        	else if (week == Calendar.Sunday ||
        			 week == Calendar.Holiday)	hiwari = "1"; // 日

        	// 日付判定用
        	int year = calendar.get(GregorianCalendar.YEAR);
            int month = calendar.get(GregorianCalendar.MONTH) + 1;
            int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
            Map<String, Object> date = new HashMap<String, Object>();
            date.put("day", day);
            date.put("month", month);
            date.put("year", year);

            // A year-end match closes the icon whatever its opening hours say, and checkTime is
            // then not called at all.
            if ((checkNewYear(date, service) == false) && //年末年始判定
                checkTime(String.format("%04d", jikoku), hiwari, time) ) { //平日営業時間判定
                return icon;
            } else {
            	icon = String.format("%s_close", icon);
            }
        }
        return icon;
    }
}
