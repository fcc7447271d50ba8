/*
 * Holds weekly time windows parsed from a spec string in which a weekday digit ("1" Sunday to "7"
 * Saturday) is followed by one or more ":HHMM-HHMM" ranges. The constructor fills a map of
 * per-weekday range lists. isBetween searches those lists for a given time and weekday, and
 * toString renders them as Japanese text grouped as weekdays, Saturday and Sunday/holiday. Range
 * bounds stay as four-digit strings and are read as integers only when compared or formatted.
 */
package jp.co.pelralor.pncnpostoffice.lib.attribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatePeriod {
	
	public final static String Sunday = "1";
	public final static String Monday = "2";
	public final static String Tuesday = "3";
	public final static String Wednesday = "4";
	public final static String Thursday = "5";
	public final static String Friday = "6";
	public final static String Saturday = "7";
	
    /**
     * Keys are the weekday digits "1" to "7"; each list keeps its ranges in the order they appear
     * in the spec string.
     */
    private Map<String,List<TimeRange>> periodsByWeekday = new HashMap<String,List<TimeRange>>();
    

    /**
     * Every key gets an empty list before parsing. A weekday absent from the spec therefore gives
     * false in isBetween and nothing in toString, and input with no match leaves all seven lists
     * empty.
     */
    public DatePeriod(String period) {
    	
    	periodsByWeekday.put(Sunday, new ArrayList<TimeRange>());
    	periodsByWeekday.put(Monday, new ArrayList<TimeRange>());
    	periodsByWeekday.put(Tuesday, new ArrayList<TimeRange>());
    	periodsByWeekday.put(Wednesday, new ArrayList<TimeRange>());
    	periodsByWeekday.put(Thursday, new ArrayList<TimeRange>());
    	periodsByWeekday.put(Friday, new ArrayList<TimeRange>());
    	periodsByWeekday.put(Saturday, new ArrayList<TimeRange>());
    	
        // Each match is one weekday digit followed by one or more ranges: for
        // "2:0900-1200:1300-1700", weekday "2" gets 0900-1200 and 1300-1700. Text between matches
        // is skipped by find.
        Pattern p =  Pattern.compile("([1-7])(:([0-9]{4})-([0-9]{4}))+");
        Matcher m = p.matcher(period);
        // A repeated group keeps only its last range, so the ranges are read from each match.
        Pattern range = Pattern.compile(":([0-9]{4})-([0-9]{4})");
        while(m.find()) {
			String weekday = m.group(1);
			
			Matcher r = range.matcher(m.group());
			while(r.find()) {
				String start = r.group(1);
				String end = r.group(2);
				addDatePeriod(weekday,start, end);
			}
        }
    }
    
    /**
     * day must be one of the seven keys set up in the constructor, since its list is fetched and
     * added to without a check.
     */
    protected void addDatePeriod(String day, String start, String end) {
    	List<TimeRange> l = periodsByWeekday.get(day);
    	TimeRange dp = new TimeRange(start,end);
    	l.add(dp);
    }
    
    /**
     * Returns true as soon as any range of that weekday holds the time; weekday must be one of the
     * seven keys.
     */
    public boolean isBetween(String time,String weekday) {
    	List<TimeRange> l = periodsByWeekday.get(weekday);
    	for(int i=0;i<l.size();i++) {
    		TimeRange dp = l.get(i);
    		if(dp.isBetween(time)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Monday's list stands for the weekday line, and Saturday's and Sunday's for the Saturday and
     * Sunday/holiday lines, so ranges of Tuesday to Friday are never printed. The first range of a
     * group carries the label and later ones a blank of the same width, one range per line.
     */
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	List<TimeRange> l1 = periodsByWeekday.get(Monday);
    	List<TimeRange> l2 = periodsByWeekday.get(Saturday);
    	List<TimeRange> l3 = periodsByWeekday.get(Sunday);
    	for(int i=0;i<l1.size();i++) {
    		if(i == 0) {
    			sb.append("平日　　　　 ");
    		}
    		else {
    			sb.append("　　　　　　 ");
    		}
    		sb.append(l1.get(i).toString());
    		sb.append("\n");
    	}
    	for(int i=0;i<l2.size();i++) {
    		if(i == 0) {
    			sb.append("土曜日　　　 ");
    		}
    		else {
    			sb.append("　　　　　　 ");
    		}
    		sb.append(l2.get(i).toString());
    		sb.append("\n");
    	}
    	for(int i=0;i<l3.size();i++) {
    		if(i == 0) {
    			sb.append("日曜日・祝日 ");
    		}
    		else {
    			sb.append("　　　　　　 ");
    		}
    		sb.append(l3.get(i).toString());
    		sb.append("\n");
    	}
    	// Drops the newline after the last range; if all three lists are empty the result is an
    	// empty string.
    	if(sb.length() > 0) {
    		sb.delete(sb.length() - 1, sb.length());
    	}
    	return sb.toString();
    }
    
    private static class TimeRange {

        private String start;
        private String end;

        public TimeRange(String s, String e) {
            this.start = s;
            this.end = e;
        }

        public boolean isBetween(String time) {
        	// Times compare as integers, start inclusive and end exclusive: with 0900-1200, "0930"
        	// gives 900 <= 930 < 1200, true, while "1200" gives false.
        	return (Integer.parseInt(start) <= Integer.parseInt(time) && Integer.parseInt(time) < Integer.parseInt(end));
        }
        
    	/**
    	 * Turns "0900" into "9:00" and "1730" into "17:30", joined by "~". Only one leading zero
    	 * is dropped, so "0005" reads "0:05", and a bound that is not four digits prints as
    	 * nothing beside the "~".
    	 */
    	public String toString() {
    	    	StringBuilder sb = new StringBuilder();
    	    	Pattern p = Pattern.compile("([0-9]{2})([0-9]{2})");
    	    	if(start.matches("[0-9]{4}")) {
	    	    	Matcher m = p.matcher(start);
	    	    	m.find();
	    	    	String s = m.group(1);
	    	    	if(s.startsWith("0")){
	    	    		s = s.substring(1);
	    	    	}
	    	    	sb.append(s);
	    	    	sb.append(":");
	    	    	sb.append(m.group(2));
    	    	}
    	    	sb.append("~");
    	    	if(end.matches("[0-9]{4}")) {
	    	    	Matcher m = p.matcher(end);
	    	    	m.find();
	    	    	String s = m.group(1);
	    	    	if(s.startsWith("0")){
	    	    		s = s.substring(1);
	    	    	}
	    	    	sb.append(s);
	    	    	sb.append(":");
	    	    	sb.append(m.group(2));
    	    	}
    	    	return sb.toString();
    	}

    }

}
