/*
 * Classifies a Date as a Japanese public holiday, returning 0, or else as its day of week,
 * returning 1 (Sunday) to 7 (Saturday). A month-indexed table, hList, lists holidays by fixed date
 * or by nth weekday. getDateType rebuilds it on every call, adds the equinox for March or
 * September dates, then tries in turn the table, the Monday substitute rule, the May 6 rule and
 * the September in-between rule. The substitute and in-between rules reuse getHoliday on shifted
 * copies of the date's fields, and getDateType, initHoliday and getHoliday lock on the instance
 * that owns hList.
 */
package jp.co.pelralor.pncnpostoffice.lib.calendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Calendar {

	/**
	 * Weekday values equal java.util.Calendar's DAY_OF_WEEK numbers, so getDateType can return
	 * them directly; Holiday, 0, lies outside that range.
	 */
	public static int Monday = 2;
	public static int Tuesday = 3;
	public static int Wednesday = 4;
	public static int Thursday = 5;
	public static int Friday = 6;
	public static int Saturday = 7;
	public static int Sunday = 1;
	public static int Holiday = 0;

	private static String WEEK = "week";
	private static String WEEKDAY = "weekday";
	private static String DAY = "day";
	private static String NAME = "name";
	private static Calendar _instance = null;
	
	/**
	 * Twelve lists indexed by month minus one; each entry holds NAME plus either DAY (a fixed
	 * date) or WEEK and WEEKDAY (the nth given weekday of the month).
	 */
	List<List<Map<String, ?>>> hList;
	
	/**
	 * Creating the object under the class lock makes every caller of instance share one object,
	 * though the public constructor still allows separate ones.
	 */
	public static Calendar instance(){
		synchronized(Calendar.class){
			if(_instance == null){
				_instance = new Calendar();
			}
		}
		return _instance;
	}
	
	public Calendar() {
		synchronized(this){
			initHoliday();
		}
	}	
	
	public int getDateType(Date date) {
		synchronized(this){
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			int year = calendar.get(java.util.Calendar.YEAR);
			int month = calendar.get(java.util.Calendar.MONTH) + 1;
			int day = calendar.get(java.util.Calendar.DATE);
			// Week of month by seven-day block: days 1-7 give 1, days 8-14 give 2, and day 15
			// gives 21/7 = 3. So "second Monday" means the Monday within days 8 to 14.
			int weekOfMonth = (day + 6) / 7;
			int weekday = calendar.get(java.util.Calendar.DAY_OF_WEEK);
			// The equinox entries are not set by initHoliday. They are added to hList only when a
			// March or September date is checked, for that date's year alone: initHoliday drops
			// those of earlier calls.
			initHoliday();
			if (month == 3) {
				setSpringEquinox(year);
			}
			if (month == 9) {
				setAutumnalEquinox(year);
			}
	
			Map<String, Object> dData = new HashMap<String, Object>();
			dData.put("y", year);
			dData.put("m", month);
			dData.put("d", day);
			dData.put("r", weekOfMonth);
			dData.put("w", weekday);
			// getHoliday returns an empty string, not null, when no entry matches.
			String holiday = getHoliday(dData);
			int holiday_flg = 0;
	
			if (holiday != null && holiday.length() > 0) {
				// 祝日判定
				holiday_flg = Holiday;
			} else {
				// 振替休日判定
				if (month != 5 && month != 6 && month != 7 && month != 8
						&& month != 10) {
					holiday = getHolidayInLieu(dData);
					if (holiday != null && holiday.length() > 0) {
						// 祝日判定
						return Holiday;
					}
				}
				if (month == 5) {
					// 特殊振替休日判定
					holiday = getHolidayInMay(dData);
					if (holiday != null && holiday.length() > 0) {
						// 祝日判定
						return Holiday;
					}
				}
				if (month == 9) {
					// 特殊な祝日判定
					holiday = getHolidayBetween(dData);
					if (holiday != null && holiday.length() > 0) {
						// 祝日判定
						return Holiday;
					}
				}
	
				// Each DAY_OF_WEEK number maps to the constant of equal value; the final else
				// covers 7, Saturday.
				if (weekday == 1) {// 日曜
					return Sunday;
				} else if (weekday == 2) {// 月曜
					return Monday;
				} else if (weekday == 3) {// 火曜
					return Tuesday;
				} else if (weekday == 4) {// 水曜
					return Wednesday;
				} else if (weekday == 5) {// 木曜
					return Thursday;
				} else if (weekday == 6) {// 金曜
					return Friday;
				} else {// 土曜
					return Saturday;
				}
	
			}
			// Reached only when a table holiday matched, since every other path has already
			// returned.
			return holiday_flg;
		}
	}	

	/**
	 * Replaces hList with a fresh table, dropping any equinox entries added earlier. WEEKDAY 2 is
	 * Monday, so WEEK 2 in January means the Monday within days 8-14.
	 */
	public void initHoliday() {
		synchronized(this){
			hList = new ArrayList<List<Map<String, ?>>>();
	
			for (int i = 0; i < 12; i++) {
				List<Map<String, ?>> ary = new ArrayList<Map<String, ?>>();
				hList.add(ary);
			}
			Map<String, Object> mData = new HashMap<String, Object>();
	
			mData.put(DAY, 1);
			mData.put(NAME, "元旦");
			hList.get(0).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(WEEK, 2);
			mData.put(WEEKDAY, 2);
			mData.put(NAME, "成人の日");
			hList.get(0).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(DAY, 11);
			mData.put(NAME, "建国記念の日");
			hList.get(1).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(DAY, 29);
			mData.put(NAME, "昭和の日");
			hList.get(3).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(DAY, 3);
			mData.put(NAME, "憲法記念日");
			hList.get(4).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(DAY, 4);
			mData.put(NAME, "みどりの日");
			hList.get(4).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(DAY, 5);
			mData.put(NAME, "こどもの日");
			hList.get(4).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(WEEK, 3);
			mData.put(WEEKDAY, 2);
			mData.put(NAME, "海の日");
			hList.get(6).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(WEEK, 3);
			mData.put(WEEKDAY, 2);
			mData.put(NAME, "敬老の日");
			hList.get(8).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(WEEK, 2);
			mData.put(WEEKDAY, 2);
			mData.put(NAME, "体育の日");
			hList.get(9).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(DAY, 3);
			mData.put(NAME, "文化の日");
			hList.get(10).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(DAY, 23);
			mData.put(NAME, "勤労感謝の日");
			hList.get(10).add(mData);
	
			mData = new HashMap<String, Object>();
			mData.put(DAY, 23);
			mData.put(NAME, "天皇誕生日");
			hList.get(11).add(mData);
		}
	}
	

	/**
	 * Scans the month's list in order and returns the NAME of the first entry whose DAY equals d,
	 * or whose WEEK and WEEKDAY equal r and w. It works on any map holding m, d, r and w, which
	 * lets the neighbour checks below pass shifted copies.
	 */
	public String getHoliday(Map<String, ?> dData) {
		synchronized(this){
			String holiday = "";
			List<Map<String, ?>> nowMonth = hList.get(Integer.parseInt(dData.get(
					"m").toString()) - 1);
			for (int i = 0; i < nowMonth.size(); i++) {
				Map<String, ?> day = nowMonth.get(i);
				if (day.containsKey(DAY)
						&& Integer.parseInt(day.get(DAY).toString()) == Integer
								.parseInt(dData.get("d").toString())) {
					holiday = day.get(NAME).toString();
					break;
				} else if (day.containsKey(WEEK)
						&& Integer.parseInt(day.get(WEEK).toString()) == Integer
								.parseInt(dData.get("r").toString())
						&& day.containsKey(WEEKDAY)
						&& Integer.parseInt(day.get(WEEKDAY).toString()) == Integer
								.parseInt(dData.get("w").toString())) {
					holiday = day.get(NAME).toString();
					break;
				}
			}
			return holiday;
		}
	}

	// 春分の日・秋分の日の取得
	protected void setSpringEquinox(int y) {
		// Day from a linear drift minus a leap-year count taken by integer division: for 2024,
		// 20.8431 + 10.656536 - 11 = 20.4996, cast down to March 20.
		int d = (int) (20.8431 + 0.242194 * (y - 1980) - ((y - 1980) / 4));
		Map<String, Object> mData = new HashMap<String, Object>();

		mData.put(DAY, d);
		mData.put(NAME, "春分の日");
		hList.get(2).add(mData);
	}

	protected void setAutumnalEquinox(int y) {
		// Same form as the spring date: for 2024, 23.248 + 10.656536 - 11 = 22.9045, giving
		// September 22.
		int d = (int) (23.248 + 0.242194 * (y - 1980) - ((y - 1980) / 4));

		Map<String, Object> mData = new HashMap<String, Object>();

		mData.put(DAY, d);
		mData.put(NAME, "秋分の日");
		hList.get(8).add(mData);
	}

	// 振替休日判定
	protected String getHolidayInLieu(Map<String, ?> dData) {
		// Only a Monday is checked: getHoliday is asked about the day before, with w set to 1 and
		// r recomputed. On the 1st the day before becomes day 0, which no entry matches.
		int day = Integer.parseInt(dData.get("d").toString());
		int weekday = Integer.parseInt(dData.get("w").toString());
		if (weekday == 2) {
			Map<String, Object> cData = new HashMap<String, Object>();
			cData.putAll(dData);
			cData.put("d", day - 1);
			cData.put("r", (day - 1 + 6) / 7);
			cData.put("w", weekday - 1);
			String holiday = getHoliday(cData);
			if (holiday != null && holiday.length() > 0) {
				return "振替休日";
			}
		}
		return "";
	}

	// 5月特殊振替休日判定
	protected String getHolidayInMay(Map<String, ?> dData) {
		int day = Integer.parseInt(dData.get("d").toString());
		int weekday = Integer.parseInt(dData.get("w").toString());
		// May 6 counts as a holiday when it falls on Sunday to Wednesday, weekday 1 to 4.
		if (day == 6 && weekday <= 4) {
			return "振替休日";
		}
		return "";
	}

	// ○日おさまれる間の判定
	protected String getHolidayBetween(Map<String, ?> dData) {
		// A day that is no holiday itself but lies between two table holidays becomes one. For
		// 2015, September 21 is the third Monday (敬老の日) and the equinox formula gives 23, so the
		// 22nd, with no entry of its own, returns 国民の休日.
		int day = Integer.parseInt(dData.get("d").toString());
		int weekday = Integer.parseInt(dData.get("w").toString());
		Map<String, Object> cData = new HashMap<String, Object>();
		cData.putAll(dData);
		cData.put("d", day - 1);
		cData.put("r", (day - 1 + 6) / 7);
		cData.put("w", (weekday - 1) % 7);

		Map<String, Object> eData = new HashMap<String, Object>();
		eData.putAll(dData);
		eData.put("d", day + 1);
		eData.put("r", (day + 1 + 6) / 7);
		eData.put("w", (weekday + 1) % 7);

		String cHoliday = getHoliday(cData);
		String dHoliday = getHoliday(dData);
		String eHoliday = getHoliday(eData);

		if (cHoliday.length() > 0 && eHoliday.length() > 0
				&& dHoliday.length() == 0) {
			return "国民の休日";
		}
		return "";
	}
}
