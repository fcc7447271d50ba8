/*
 * Turns stored place values into display text. The one-argument getDisplayString guesses the kind
 * of value from the string's shape and formats only day-period strings, through DatePeriod. The
 * two-argument form takes the kind from its caller and can also format seven-digit postal codes.
 * Values it does not recognize come back unchanged.
 */
package jp.co.pelralor.pncnpostoffice.lib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.pelralor.pncnpostoffice.lib.attribute.DatePeriod;

public class PlaceEntry
{
	// 種別に関する定義
	public static final int kPostalCode = 1;
	private static final int kDatePeriod = 11;
	private static final int kString = -1;
	/*
	 * 種別を推定し、返す
	*/
	private static int getType(String s)
	{
		int t = kString;
		// The whole string must match, so "1:0900-1200:1300-1700,2:0900-1700" becomes kDatePeriod.
		// s must not be null, because matches is called on it.
		if (s.matches("([1-7](:[0-9]{4}-[0-9]{4})+,*)+"))
			t = kDatePeriod;
		return t;
	}
	/*
	 *  表示用Stringを返す	
	*/
	public static String getDisplayString(String s)
	{
		int t = getType(s);
		switch (t) {
		case kDatePeriod:
			s = getDPDisplayString(s);
			break;
		default:
			break;
		}
		return s;
	}
	/*
	 * 種別を指定して表示用Stringを返す
	*/
	public static String getDisplayString(String s, int type)
	{
		// Any other type, including kString, returns s as it is.
		switch (type) {
		case kPostalCode:
			s = getZIPDisplayString(s);
			break;
		case kDatePeriod:
			s = getDPDisplayString(s);
			break;
		
		default:
			break;
		}
			
		return s;
	}

	/*
	 * 日付と期間のフォーマット
	 */
	private static String getDPDisplayString(String s)
	{
		DatePeriod dp = new DatePeriod(s);
		return dp.toString();
	}
	
	/*
	 * 郵便番号のフォーマット
	 */
	private static String getZIPDisplayString(String s)
	{
	    // とりあえず桁数で判定
		if(s.matches("[0-9]{7}")) {
	        // "1234567" becomes "〒123-4567". find() cannot fail here, because the whole string has
	        // already matched seven digits.
	        Pattern p = Pattern.compile("([0-9]{3})([0-9]{4})");
	        Matcher m = p.matcher(s);
	        m.find();
	        s = "〒"+m.group(1)+"-"+m.group(2);
		}
	    
		return s;
	}
}
