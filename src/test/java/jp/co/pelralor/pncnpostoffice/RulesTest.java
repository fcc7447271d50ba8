/*
 * Unit checks of the rules behind the details screen. PlaceEntry turns raw values into display
 * strings, and DatePeriod prints and tests opening hours written as "day:HHMM-HHMM" pairs.
 * Calendar classifies a date as a weekday, Saturday, Sunday or holiday. SwitchMarker picks the
 * open or closed icon from the hours, the new-year closures and the OpeningTimeSwitch preference.
 * Most checks call these classes directly. Only the icon checks need the Robolectric application
 * for preferences.
 */
package jp.co.pelralor.pncnpostoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.pelralor.pncnpostoffice.lib.PlaceEntry;
import jp.co.pelralor.pncnpostoffice.lib.attribute.DatePeriod;
import jp.co.pelralor.pncnpostoffice.lib.calendar.Calendar;
import jp.co.pelralor.pncnpostoffice.lib.plugin.SwitchMarker;

/** The rules the details screen rests on: display strings, opening hours, holidays, open/closed icons. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Open from 0000 to 2400 on all seven day codes, so any moment falls inside the hours and the
     * icon is open.
     */
    private static final String ALL_DAY = "1:0000-2400,2:0000-2400,3:0000-2400,4:0000-2400,5:0000-2400,6:0000-2400,7:0000-2400";

    private static int dateType(int year, int month, int day) {
        // GregorianCalendar counts months from 0, so month - 1 lets the callers write months from
        // 1 to 12.
        return new Calendar().getDateType(new GregorianCalendar(year, month - 1, day).getTime());
    }

    /**
     * checkNewYear reads the date from a map with "year", "month" and "day" keys, and the month
     * here counts from 1.
     */
    private static Map<String, Object> date(int year, int month, int day) {
        Map<String, Object> date = new HashMap<String, Object>();
        date.put("year", year);
        date.put("month", month);
        date.put("day", day);
        return date;
    }

    @Test
    public void placeEntryFormatsSevenDigitZipsAndRecognisesOpeningHours() {
        // Seven digits get the 〒 mark and a hyphen after the third digit. Six digits are returned
        // unchanged.
        assertEquals("〒100-0031", PlaceEntry.getDisplayString("1000031", PlaceEntry.kPostalCode));
        assertEquals("100031", PlaceEntry.getDisplayString("100031", PlaceEntry.kPostalCode));
        assertEquals("平日　　　　 9:00~17:00", PlaceEntry.getDisplayString("2:0900-1700"));
        // 8 is not a day code, so the value does not read as opening hours and comes back as it
        // was given.
        assertEquals("8:0900-1700", PlaceEntry.getDisplayString("8:0900-1700"));
    }

    @Test
    public void datePeriodPrintsWeekdaySaturdayAndSundayWithContinuationLines() {
        DatePeriod period = new DatePeriod("2:0900-1200,2:1300-1730,3:0800-1000,7:1000-1500");

        // Day 2 prints as weekdays and day 7 as Saturday, and the day 3 range does not appear. A
        // second range on the same day goes on an indented continuation line.
        assertEquals("平日　　　　 9:00~12:00\n　　　　　　 13:00~17:30\n土曜日　　　 10:00~15:00", period.toString());
        // Ranges joined by ':' after one day code print the same as the same day code repeated.
        assertEquals(period.toString(), new DatePeriod("2:0900-1200:1300-1730,3:0800-1000,7:1000-1500").toString());
        // No ranges print as an empty string.
        assertEquals("", new DatePeriod("").toString());
    }

    @Test
    public void datePeriodIncludesTheStartAndExcludesTheEnd() {
        DatePeriod period = new DatePeriod("2:0900-1700");

        // isBetween treats a range as half-open: 0900 is inside 0900-1700 and 1700 is not. A day
        // with no range, such as Tuesday here, is never open.
        assertTrue(period.isBetween("0900", DatePeriod.Monday));
        assertFalse(period.isBetween("1700", DatePeriod.Monday));
        assertFalse(period.isBetween("1000", DatePeriod.Tuesday));
    }

    @Test
    public void calendarTellsFixedAndNthWeekdayHolidaysFromWeekdays() {
        // A fixed-date holiday and a Monday-rule holiday both give Holiday. Ordinary days give
        // their weekday, Saturday or Sunday, and the equinox day also counts as a holiday.
        assertEquals(Calendar.Holiday, dateType(2025, 11, 3));   // 文化の日, a Monday
        assertEquals(Calendar.Holiday, dateType(2025, 1, 13));   // 成人の日, 2nd Monday
        assertEquals(Calendar.Monday, dateType(2025, 1, 6));
        assertEquals(Calendar.Saturday, dateType(2025, 11, 22));
        assertEquals(Calendar.Sunday, dateType(2025, 11, 30));
        assertEquals(Calendar.Holiday, dateType(2025, 3, 20));   // 春分の日
    }

    @Test
    public void calendarGivesSubstituteHolidays() {
        // A holiday falling on Sunday moves to the Monday after it. A substitute day also covers
        // the case shown for a Tuesday but not a Friday, and a day between two holidays becomes
        // one too.
        assertEquals(Calendar.Holiday, dateType(2024, 11, 4));   // Monday after 文化の日 on a Sunday
        assertEquals(Calendar.Tuesday, dateType(2024, 11, 5));
        assertEquals(Calendar.Holiday, dateType(2025, 5, 6));    // May 6 on a Tuesday
        assertEquals(Calendar.Friday, dateType(2022, 5, 6));     // May 6 on a Friday
        assertEquals(Calendar.Holiday, dateType(2026, 9, 22));   // between 敬老の日 and 秋分の日
        assertEquals(Calendar.Thursday, dateType(2026, 9, 24));
    }

    @Test
    public void newYearDaysCloseEachServiceByItsOwnTable() {
        // Each service has its own closure table. The same date can close one service and not
        // another, and the ATM result differs from one year to the next.
        assertTrue(SwitchMarker.checkNewYear(date(2025, 12, 31), SwitchMarker.YUUBIN));
        assertFalse(SwitchMarker.checkNewYear(date(2026, 1, 4), SwitchMarker.YUUCHO));
        assertTrue(SwitchMarker.checkNewYear(date(2013, 1, 2), SwitchMarker.ATM));
        assertFalse(SwitchMarker.checkNewYear(date(2014, 1, 2), SwitchMarker.ATM));
        assertFalse(SwitchMarker.checkNewYear(date(2026, 1, 1), SwitchMarker.YUUYUU));
    }

    @Test
    public void iconIsClosedOutsideTheHoursUnlessTheSwitchIsOffOrThereAreNoHours() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("icon_atm", SwitchMarker.getIcon(context, "icon_atm", ALL_DAY, SwitchMarker.ATM));
        // Empty hours give the closed icon, while null hours leave the plain one.
        assertEquals("icon_atm_close", SwitchMarker.getIcon(context, "icon_atm", "", SwitchMarker.ATM));
        assertEquals("icon_atm", SwitchMarker.getIcon(context, "icon_atm", null, SwitchMarker.ATM));

        // With the preference off, even empty hours keep the plain icon, which is why its last
        // assertion differs from the second.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("OpeningTimeSwitch", false).commit();
        assertEquals("icon_atm", SwitchMarker.getIcon(context, "icon_atm", "", SwitchMarker.ATM));
    }
}
